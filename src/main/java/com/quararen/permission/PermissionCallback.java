package com.quararen.permission;

/** The result of PermissionHelper's request. */
public interface PermissionCallback {
    /** Every permission asked for is granted. */
    void onGranted();

    /** The first permission refused; tips is null when there is nothing to add. */
    default void onDenied(String permission, String tips) {
    }
}
