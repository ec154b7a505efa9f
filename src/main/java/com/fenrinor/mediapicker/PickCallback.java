package com.fenrinor.mediapicker;

import java.util.List;

/** The answer of a pick: local file paths, a cancel, or a refused permission. */
public interface PickCallback {
    void onSuccess(List<String> paths);

    default void onCancel() {
    }

    default void onPermissonNotGet(String permission) {
    }
}
