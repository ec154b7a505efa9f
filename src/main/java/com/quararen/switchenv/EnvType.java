/*
 * The server environments; Release is the only one.
 */
package com.quararen.switchenv;

public enum EnvType {
    Release
}
