/*
 * Runs launchCamera and showGallery of an OpinionSenderFragment behind the storage permissions.
 * Above API 28 the target method runs directly. Otherwise it runs at once when both permissions
 * are held, or the fragment requests them with code 5 for the camera or 6 for the gallery. The
 * fragment's onRequestPermissionsResult passes the answer back here. A grant calls the same method
 * and a refusal calls deniedPermission, so the two codes must stay distinct.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class OpinionSenderFragmentPermissionsDispatcher {

    /**
     * Both actions ask for the same pair of storage permissions.
     */
    private static final String[] PERMISSION_LAUNCHCAMERA = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_SHOWGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_LAUNCHCAMERA = 5;
    private static final int REQUEST_SHOWGALLERY = 6;

    /**
     * The class holds only static helpers.
     */
    private OpinionSenderFragmentPermissionsDispatcher() {
    }

    static void launchCameraWithPermissionCheck(OpinionSenderFragment target) {
        // VERSION_CODES.P is API 28, so from API 29 on no runtime check is made.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            target.launchCamera();
        } else {
            FragmentActivity activity = target.requireActivity();
            String[] permissions = PERMISSION_LAUNCHCAMERA;
            if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
                target.launchCamera();
            } else {
                target.requestPermissions(permissions, REQUEST_LAUNCHCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(OpinionSenderFragment target, int requestCode, int[] grantResults) {
        // Codes other than 5 and 6 fall through with no action; PermissionUtils.verifyPermissions
        // decides from grantResults whether the request was granted.
        if (requestCode != REQUEST_LAUNCHCAMERA) {
            if (requestCode == REQUEST_SHOWGALLERY) {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showGallery();
                } else {
                    target.deniedPermission();
                }
            }
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            target.launchCamera();
        } else {
            target.deniedPermission();
        }
    }

    static void showGalleryWithPermissionCheck(OpinionSenderFragment target) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            target.showGallery();
        } else {
            FragmentActivity activity = target.requireActivity();
            String[] permissions = PERMISSION_SHOWGALLERY;
            if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
                target.showGallery();
            } else {
                target.requestPermissions(permissions, REQUEST_SHOWGALLERY);
            }
        }
    }
}
