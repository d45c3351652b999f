/*
 * Builds a dialog for a failed location lookup. Its install button opens a link through
 * SmartpassLinks, and its cancel button only closes the dialog.
 */
package com.sysazo.local.bus.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.au.gl.R;

/**
 * 位置情報取得失敗時のダイアログ.
 */
public class LocationErrorDialog extends DialogFragment {

    private static final String GOOGLE_PLAY_SERVICES_ID = "com.google.android.gms";

    public static LocationErrorDialog newInstance() {
        return new LocationErrorDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.googleplayservices_location_error_title);
        builder.setMessage(R.string.googleplayservices_location_error_message);
        builder.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SmartpassLinks.INSTANCE.launchBusForSmartpass(getContext());
            }
        });
        // With a null listener the button still closes the dialog when tapped, and does nothing
        // else.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

}
