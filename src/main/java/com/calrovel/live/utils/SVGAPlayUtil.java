package com.calrovel.live.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's SVGA animations still waiting for their turn, one list for the app. Leaving a room
 * drops them (setClearSVGA), so the next room does not play the last one's queue.
 */
public class SVGAPlayUtil {
    private static final SVGAPlayUtil INSTANCE = new SVGAPlayUtil();
    private final List<String> waiting = new ArrayList<>();

    public static SVGAPlayUtil getInstance() {
        return INSTANCE;
    }

    public void setClearSVGA() {
        waiting.clear();
    }
}
