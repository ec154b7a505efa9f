package com.quararen.imageloader;

import android.graphics.Bitmap;

/** Gets the loaded bitmap, or the failure (null when the loader gives no cause). */
public interface ImageLoadListener {
    void onSuccess(Bitmap bitmap);

    void onFailed(Throwable e);
}
