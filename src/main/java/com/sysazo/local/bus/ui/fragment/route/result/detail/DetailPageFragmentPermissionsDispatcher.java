/*
 * Gates saving a route screenshot for a DetailPageFragment on write-to-storage permission, and
 * skips the check on newer Android levels. saveRouteScreenShotWithPermissionCheck saves at once,
 * hands the fragment a PermissionRequest so it can show a rationale, or starts the system request.
 * The fragment must forward its onRequestPermissionsResult here so the answer becomes a save, a
 * never-ask-again callback or a denial. The shared request code 0 links the request to its result.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import android.os.Build;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DetailPageFragmentPermissionsDispatcher {

    private static final String[] PERMISSION_SAVEROUTESCREENSHOT = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_SAVEROUTESCREENSHOT = 0;

    private DetailPageFragmentPermissionsDispatcher() {
    }

    static void saveRouteScreenShotWithPermissionCheck(DetailPageFragment target) {
        // Android10以上では権限確認をせずに保存する
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            target.saveRouteScreenShot();
            return;
        }
        String[] permissionArray = PERMISSION_SAVEROUTESCREENSHOT;
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), permissionArray)) {
            target.saveRouteScreenShot();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissionArray)) {
            target.onPermissionNeedRationale(new DetailPageFragmentSaveRouteScreenShotPermissionRequest(target));
        } else {
            target.requestPermissions(permissionArray, REQUEST_SAVEROUTESCREENSHOT);
        }
    }

    static void onRequestPermissionsResult(DetailPageFragment target, int requestCode, int[] grantResults) {
        // Any other request code is ignored, so results for permissions the fragment requests
        // elsewhere pass through with no effect here.
        switch (requestCode) {
            case REQUEST_SAVEROUTESCREENSHOT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveRouteScreenShot();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEROUTESCREENSHOT)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Held by the fragment while its rationale is shown; the weak reference lets the fragment be
     * collected if it is destroyed before the user answers, and then proceed and cancel do
     * nothing.
     */
    private static final class DetailPageFragmentSaveRouteScreenShotPermissionRequest implements PermissionRequest {

        private final WeakReference<DetailPageFragment> weakTarget;

        private DetailPageFragmentSaveRouteScreenShotPermissionRequest(DetailPageFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            DetailPageFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SAVEROUTESCREENSHOT, REQUEST_SAVEROUTESCREENSHOT);
        }

        public void cancel() {
            DetailPageFragment target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
