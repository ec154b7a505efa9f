// Stand-in for the MSA OAID SDK (not served): gives the OAID.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
