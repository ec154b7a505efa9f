/*
 * Opens the media picker for images and passes the first returned path to the listener. One shared
 * instance serves every caller and holds no state.
 */
package com.quararen.base.imgpicker;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.fenrinor.mediapicker.PickCallback;
import com.fenrinor.mediapicker.PickFragment;

import java.util.List;

/**
 * Picks one photo from the gallery and answers with its local path.
 */
public class PhotoUtils {
    private static final PhotoUtils instance = new PhotoUtils();

    public static PhotoUtils getInstance() {
        return instance;
    }

    public interface OnSelectPhotoListener {
        void onSelected(String path);
    }

    public void selectPhoto(Activity activity, OnSelectPhotoListener listener) {
        PickFragment.Companion.pick((FragmentActivity) activity, new String[]{"image/*"}, 1, new PickCallback() {
            @Override
            public void onSuccess(List<String> paths) {
                // An empty list reaches no listener, and when several paths come back only the
                // first is passed on.
                if (!paths.isEmpty()) listener.onSelected(paths.get(0));
            }
        });
    }
}
