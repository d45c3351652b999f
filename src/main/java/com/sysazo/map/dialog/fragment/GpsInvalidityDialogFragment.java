/*
 * Dialog telling the user that location is unavailable, with an OK button that opens the system
 * location settings.
 */
package com.sysazo.map.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.sysazo.local.bus.au.gl.R;

public class GpsInvalidityDialogFragment extends BaseMapDialogFragment {

    public static GpsInvalidityDialogFragment newInstance() {
        GpsInvalidityDialogFragment fragment = new GpsInvalidityDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.map_dialog_gps_invalidity_title);
        builder.setMessage(R.string.map_dialog_gps_invalidity_message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location-source settings screen, which relies on the fragment
                // still being attached to an activity when the button is tapped.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                getActivity().startActivity(intent);
            }
        });

        // A null listener means Cancel only closes the dialog, with no further action.
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.setCancelable(true);

        return builder.create();
    }
}
