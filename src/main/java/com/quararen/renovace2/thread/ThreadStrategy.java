package com.quararen.renovace2.thread;

/**
 * Where a service call's results are observed.
 */
public enum ThreadStrategy {
    /** On the Android main thread. */
    MAIN
}
