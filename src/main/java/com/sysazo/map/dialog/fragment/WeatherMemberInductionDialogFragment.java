/*
 * Prompt inviting the user to become a member for rainfall weather; OK hands off to the contents
 * manager, and Cancel just closes.
 */
package com.sysazo.map.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.sysazo.contents.url.MemberInductionUrl;
import com.sysazo.local.bus.au.gl.R;

public class WeatherMemberInductionDialogFragment extends BaseMapDialogFragment {

    public static WeatherMemberInductionDialogFragment newInstance() {
        WeatherMemberInductionDialogFragment fragment = new WeatherMemberInductionDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.map_dialog_weather_member_induction_title);
        builder.setMessage(R.string.map_dialog_weather_member_induction_message);
        builder.setPositiveButton(R.string.common_text_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the RAINFALL induction target; the map context comes from the target
                // fragment chain, so a target must be set before showing.
                getMapContext().getContentsManager().showMemberInduction(MemberInductionUrl.RAINFALL);
            }
        });
        builder.setNegativeButton(R.string.common_text_cancel, null);

        // The dialog can be closed by back press or an outside tap as well as by Cancel.
        builder.setCancelable(true);

        return builder.create();
    }
}
