package com.fenrinor.mediapicker;

/** Aspect ratio asked for a picked image (0, 0: any). */
public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
