package com.quararen.lifcycleliveav.em;

/**
 * How the pull player sizes its cache: QuicknessMODEL keeps the delay short.
 */
public enum PlayAutoAdjust {
    QuicknessMODEL
}
