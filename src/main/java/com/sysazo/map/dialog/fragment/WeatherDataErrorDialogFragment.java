/*
 * Blocking error dialog for failed weather data; OK resets the map state through the map context.
 */
package com.sysazo.map.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.sysazo.local.bus.au.gl.R;

public class WeatherDataErrorDialogFragment extends BaseMapDialogFragment {

    public static WeatherDataErrorDialogFragment newInstance() {
        WeatherDataErrorDialogFragment fragment = new WeatherDataErrorDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // DialogFragment applies its own flag to back press and outside touches, so it is set here
        // in addition to the builder flag.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.map_alert_weather_data_error);

        builder.setPositiveButton(R.string.common_text_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Needs a target fragment that leads to a MapContext, because getMapContext()
                // returns null otherwise.
                getMapContext().getMapStateController().resetMapState();
            }
        });

        builder.setCancelable(false);

        return builder.create();
    }
}
