package com.fenrinor.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cover of a video: cropped to fill the view when the picture's aspect ratio is within
 * centerCropError of the view's, otherwise shown whole.
 */
public class CoverImgView extends ImageView {
    private float centerCropError;
    private int imgWidth;
    private int imgHeight;

    public CoverImgView(Context context) {
        super(context);
    }

    public CoverImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterCropError(float error) {
        centerCropError = error;
        chooseScaleType();
    }

    /** The pixel size of the picture about to be shown. */
    public void setImageSize(int width, int height) {
        imgWidth = width;
        imgHeight = height;
        chooseScaleType();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chooseScaleType();
    }

    private void chooseScaleType() {
        if (imgWidth <= 0 || imgHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float viewRatio = (float) getWidth() / getHeight();
        float imgRatio = (float) imgWidth / imgHeight;
        setScaleType(Math.abs(imgRatio - viewRatio) / viewRatio <= centerCropError
                ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }
}
