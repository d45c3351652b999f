/*
 * Builds a yes/no alert dialog from the google cancel title and message strings, and only the yes
 * button does any work: it hands the current activity to the SmartpassLinks singleton to launch
 * its bus link.
 */
package com.sysazo.local.bus.ui.dialog.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.au.gl.R;

/**
 * 解約ダイアログ.
 */
public class PurchaseCancelDialogFragment extends DialogFragment {

    public static PurchaseCancelDialogFragment newInstance() {
        return new PurchaseCancelDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.google_cancel_title);
        builder.setMessage(R.string.google_cancel_message);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click can arrive after the fragment has left its activity; getActivity() is
                // then null and nothing is launched.
                if (getActivity() == null) {
                    return;
                }
                SmartpassLinks.INSTANCE.launchBusForSmartpass(getActivity());
            }
        });
        // A null listener means the no button only dismisses the dialog.
        builder.setNegativeButton(android.R.string.no, null);
        return builder.create();
    }
}
