/*
 * When the font-centre mode is asked for, the class hands ImageSpan ALIGN_BOTTOM instead, so
 * ImageSpan gets one of its own alignments. It keeps the requested mode in align so that draw can
 * choose its path. Any other alignment is drawn by ImageSpan unchanged.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span (a badge bitmap or a drawable) that can sit centred on the font
 * (ALIGN_FONTCENTER) instead of the baseline.
 */
public class CustomImageSpan extends ImageSpan {
    public static final int ALIGN_FONTCENTER = 2;
    private final int align;

    public CustomImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment == ALIGN_FONTCENTER ? ALIGN_BOTTOM : verticalAlignment);
        align = verticalAlignment;
    }

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment == ALIGN_FONTCENTER ? ALIGN_BOTTOM : verticalAlignment);
        align = verticalAlignment;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (align != ALIGN_FONTCENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint of baseline plus ascent and baseline plus descent, minus half the
        // drawable's bottom bound. With y 50, ascent -20 and descent 6 the midpoint is 43, so a
        // 20-pixel drawable starts at 33.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
