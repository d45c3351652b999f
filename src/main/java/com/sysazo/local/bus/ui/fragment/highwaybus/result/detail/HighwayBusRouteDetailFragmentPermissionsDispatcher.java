/*
 * Decides when saveRouteScreenShot may run for the fragment. Above API 28 it runs at once; on
 * older systems it checks WRITE_EXTERNAL_STORAGE, then either shows the fragment's rationale or
 * asks the system. onRequestPermissionsResult sends the answer back to the fragment as a save, a
 * denial or a never-ask-again.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.result.detail;

import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HighwayBusRouteDetailFragmentPermissionsDispatcher {

    /**
     * Matched in onRequestPermissionsResult; other request codes are ignored.
     */
    private static final int REQUEST_SAVEROUTESCREENSHOT = 1;

    private static final String[] PERMISSION_SAVEROUTESCREENSHOT = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private HighwayBusRouteDetailFragmentPermissionsDispatcher() {
    }

    static void saveRouteScreenShotWithPermissionCheck(@NonNull HighwayBusRouteDetailFragment target) {
        // On API 29 and later, the save runs without any storage check.
        if (Build.VERSION.SDK_INT > 28) {
            target.saveRouteScreenShot();
        } else {
            if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SAVEROUTESCREENSHOT)) {
                target.saveRouteScreenShot();
            } else {
                // When a rationale should be shown, the fragment gets a request object it can
                // proceed with or cancel later.
                if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEROUTESCREENSHOT)) {
                    target.onPermissionNeedRationale(new HighwayBusRouteDetailFragmentSaveRouteScreenShotPermissionRequest(target));
                } else {
                    target.requestPermissions(PERMISSION_SAVEROUTESCREENSHOT, REQUEST_SAVEROUTESCREENSHOT);
                }
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull HighwayBusRouteDetailFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVEROUTESCREENSHOT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveRouteScreenShot();
                } else {
                    // After a refusal, no rationale flag means the user chose not to be asked
                    // again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEROUTESCREENSHOT)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only a weak reference, so a pending rationale does not keep the fragment alive; both
     * actions do nothing once it has been collected.
     */
    private static final class HighwayBusRouteDetailFragmentSaveRouteScreenShotPermissionRequest implements PermissionRequest {
        private final WeakReference<HighwayBusRouteDetailFragment> weakTarget;

        private HighwayBusRouteDetailFragmentSaveRouteScreenShotPermissionRequest(@NonNull HighwayBusRouteDetailFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HighwayBusRouteDetailFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(HighwayBusRouteDetailFragmentPermissionsDispatcher.PERMISSION_SAVEROUTESCREENSHOT, REQUEST_SAVEROUTESCREENSHOT);
        }

        @Override
        public void cancel() {
            HighwayBusRouteDetailFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onPermissionDenied();
        }
    }
}
