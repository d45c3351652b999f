/*
 * Shows the dialogs and toasts around runtime permissions for location and photo reading, taking
 * every text from the string resources of a PermissionType. showRationaleDialog passes the user's
 * button choice to a PermissionCallback. showSettingsDialog offers the app's system settings page
 * and shows the denied toast when the user cancels. Nothing in this class requests a permission
 * itself.
 */
package com.sysazo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sysazo.local.bus.au.gl.R;

public class PermissionUiUtils {
    /**
     * Each constant bundles four string resource IDs: the rationale message, the settings dialog
     * title and message, and the denied toast text.
     */
    public enum PermissionType {
        LOCATION(
                R.string.permission_location_rationale,
                R.string.permission_location_settings_title,
                R.string.permission_location_settings_message,
                R.string.permission_location_denied),
        READ_PHOTO(
                R.string.permission_photo_read_rationale,
                R.string.permission_photo_read_settings_title,
                R.string.permission_photo_read_settings_message,
                R.string.permission_photo_read_denied);

        final int rationaleMessageId;
        final int settingsTitleId;
        final int settingsMessageId;
        final int deniedMessageId;

        PermissionType(
                int rationaleMessageId,
                int settingsTitleId,
                int settingsMessageId,
                int deniedMessageId) {
            this.rationaleMessageId = rationaleMessageId;
            this.settingsTitleId = settingsTitleId;
            this.settingsMessageId = settingsMessageId;
            this.deniedMessageId = deniedMessageId;
        }
    }

    private static Intent createAppSettingsIntent(Context context) {
        final String packageName = context.getPackageName();
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        // Returns null when no activity handles the app-details settings action, so the positive
        // button then does nothing instead of startActivity throwing ActivityNotFoundException.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return null;
        }
        return intent;
    }

    public static void showDeniedToast(Context context, PermissionType type) {
        Toast.makeText(context, context.getString(type.deniedMessageId), Toast.LENGTH_SHORT).show();
    }

    public static void showSettingsDialog(Context context, PermissionType type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(type.settingsTitleId));
        builder.setMessage(context.getString(type.settingsMessageId));
        builder.setPositiveButton(R.string.permission_open_settings_ok, (dialogInterface, i) -> {
            final Intent settingsIntent = createAppSettingsIntent(context);
            if (settingsIntent != null) {
                context.startActivity(settingsIntent);
            }
        });
        // Cancel shows the denied toast. Dismissing with back or a tap outside shows nothing,
        // because no cancel listener is set.
        builder.setNegativeButton(R.string.permission_open_settings_cancel, (dialogInterface, i) -> {
            PermissionUiUtils.showDeniedToast(context, type);
        });
        builder.show();
    }

    public static void showRationaleDialog(Context context,
                                           PermissionType type,
                                           final PermissionCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(type.rationaleMessageId));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // callback is dereferenced on click, so it must be non-null. Dismissing the dialog
                // without pressing a button calls neither method.
                callback.onClickOk();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.onClickCancel();
            }
        });
        builder.show();
    }

    public interface PermissionCallback {
        void onClickOk();

        void onClickCancel();
    }
}
