/*
 * Non-cancelable notice that no typhoon data is available; acknowledging it clears the typhoon
 * manager's cache.
 */
package com.sysazo.map.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.local.bus.au.gl.R;

public class TyphoonNoDataDialogFragment extends BaseMapDialogFragment {

    public static TyphoonNoDataDialogFragment newInstance() {
        TyphoonNoDataDialogFragment fragment = new TyphoonNoDataDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with MaterialDialog rather than AlertDialog; with cancelable(false), the OK button
        // is the only way to close it.
        return new MaterialDialog.Builder(getContext())
                .title(R.string.map_typhoon_no_data_dialog_title)
                .content(R.string.map_typhoon_no_data_dialog_message)
                .positiveText(R.string.common_text_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // getMapContext() resolves through the target fragment, so this dialog
                        // needs a MapFragment, or a map dialog chained to one, as its target
                        // before it is shown.
                        getMapContext().getTyphoonManager().clearCache();
                    }
                })
                .cancelable(false)
                .build();
    }
}
