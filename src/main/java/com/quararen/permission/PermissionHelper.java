/*
 * Checks each requested permission and keeps only those not yet granted. If any remain, it adds a
 * view-less fragment to the given FragmentManager; the fragment asks for them and reports back
 * through the callback. The fragment gets the missing list and the callback in plain fields and
 * asks in onCreate. When the answer arrives it removes itself, then reports either the first
 * refused permission or a full grant.
 */
package com.quararen.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for runtime permissions from an activity or a fragment, through a view-less fragment
 * that receives the answer.
 */
public class PermissionHelper {
    private final Context context;
    private final FragmentManager fragmentManager;

    public PermissionHelper(FragmentActivity activity) {
        context = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }

    public PermissionHelper(Fragment fragment) {
        context = fragment.requireContext();
        fragmentManager = fragment.getChildFragmentManager();
    }

    /** Asks only for those not granted yet; with none left, onGranted comes at once. */
    public void requestPermissions(Iterator<String> permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        while (permissions.hasNext()) {
            String permission = permissions.next();
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        fragmentManager.beginTransaction().add(fragment, "PermissionHelper").commitAllowingStateLoss();
    }

    public void request(Iterator<String> permissions, PermissionCallback callback) {
        requestPermissions(permissions, callback);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment re-created from saved state has lost the permissions and callback fields,
            // so it asks only on its first creation.
            if (savedInstanceState == null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            // The fragment removes itself first, so it leaves even when there is no callback to
            // tell.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            // An empty answer is reported as a refusal of the first permission the helper asked
            // for.
            if (asked.length == 0) {
                callback.onDenied(permissions[0], null);
                return;
            }
            // For example, asked {CAMERA, RECORD_AUDIO} with results {granted, denied} reports
            // RECORD_AUDIO and stops. onGranted follows only when every entry is granted.
            for (int i = 0; i < asked.length; i++) {
                // An interrupted request comes back with no results: nothing was granted.
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied(asked[i], null);
                    return;
                }
            }
            callback.onGranted();
        }
    }
}
