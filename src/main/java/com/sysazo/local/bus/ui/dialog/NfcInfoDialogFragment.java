/*
 * Shows a dialog with two states: waiting for a card to be read, and completed with the card
 * balance. A balance of -1 means nothing has been read yet. Any other value switches the dialog to
 * the completed state and formats the number, whether it comes from newInstance, from saved state
 * or later from updateNfcInfo. The balance is saved so that a recreated dialog reopens in the same
 * state. The help button asks the hosting BaseActivity to show the NFC help with its show-info
 * flag set and then dismisses this dialog, so closing that help can lead back to a read dialog.
 */
package com.sysazo.local.bus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.BaseActivity;

import java.util.Locale;

public class NfcInfoDialogFragment extends DialogFragment {

    public static final String TAG = "com.sysazo.local.bus.ui.fragment.NfcInfoDialogFragment";

    private static final String BUNDLE_KEY_BALANCE = "BUNDLE_KEY_BALANCE";
    private View mWaitingView;
    private View mCompletedView;
    private TextView mBalanceView;
    /**
     * -1 marks "no balance read". A real balance of -1 could never be shown, because every path
     * treats that value as waiting.
     */
    private int mBalance = -1;

    /**
     * Starts the dialog in the waiting state.
     */
    public static NfcInfoDialogFragment newInstance() {
        return newInstance(-1);
    }

    public static NfcInfoDialogFragment newInstance(int balance) {
        NfcInfoDialogFragment fragment = new NfcInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_BALANCE, balance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the saved balance if there is one, otherwise the arguments set by newInstance. A
        // missing key falls back to -1, which means waiting.
        mBalance = savedInstanceState != null
                ? savedInstanceState.getInt(BUNDLE_KEY_BALANCE, -1)
                : getArguments().getInt(BUNDLE_KEY_BALANCE, -1);
        // The layout is inflated here and set on a hand-built Dialog, instead of being returned
        // from onCreateView.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.dialog_nfc_info, null);
        initViews(root);
        if (mBalance != -1) {
            changeState(NfcReadState.COMPLETED);
        } else {
            changeState(NfcReadState.WAITING);
        }

        // The dialog has no title and a transparent window background, so only the layout's own
        // background shows. Touching outside the dialog does not cancel it.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the balance keeps a value delivered through updateNfcInfo, which the original
        // arguments do not hold.
        outState.putInt(BUNDLE_KEY_BALANCE, mBalance);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logScreen(getActivity(), "NFC読み取りダイアログ");
    }

    public void updateNfcInfo(int balance) {
        // Skips updates while the fragment is not attached to an activity. A -1 balance is
        // ignored, so this method never sets a completed dialog back to waiting.
        if (getActivity() == null) {
            return;
        }
        if (balance == -1) {
            return;
        }
        this.mBalance = balance;
        changeState(NfcReadState.COMPLETED);
    }

    private void changeState(NfcReadState nfcReadState) {
        switch (nfcReadState) {
            case COMPLETED:
                // The event is logged every time this state is entered, including when the dialog
                // is recreated with a saved balance.
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.NfcReadCompletedEvent());
                updateBalanceView();
                // INVISIBLE rather than GONE lets both areas keep their layout space when the
                // state switches.
                mWaitingView.setVisibility(View.INVISIBLE);
                mCompletedView.setVisibility(View.VISIBLE);
                break;
            case WAITING:
            default:
                mWaitingView.setVisibility(View.VISIBLE);
                mCompletedView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The views must be found here before changeState runs, because changeState uses mWaitingView,
     * mCompletedView and mBalanceView.
     */
    private void initViews(View root) {
        setupCloseButton(root);
        setupHelpButton(root);
        setupWaitingView(root);
        setupCompletedView(root);
    }

    private void updateBalanceView() {
        // Groups thousands with commas and pads to a minimum width of 3. For example, 1234 gives
        // "1,234" and 5 gives "  5".
        mBalanceView.setText(String.format(Locale.JAPANESE, "%1$,3d", mBalance));
    }

    private void setupCloseButton(View parent) {
        parent.findViewById(R.id.dialog_nfc_info_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupHelpButton(View parent) {
        parent.findViewById(R.id.dialog_nfc_info_help_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showNfcHelpDialogFragment(true);
                }
                dismiss();
            }
        });
    }

    private void setupWaitingView(View parent) {
        mWaitingView = parent.findViewById(R.id.dialog_nfc_info_read_card_description);
    }

    private void setupCompletedView(View parent) {
        mCompletedView = parent.findViewById(R.id.dialog_nfc_balance_area);
        mBalanceView = mCompletedView.findViewById(R.id.dialog_nfc_info_balance_number_view);
    }

    private enum NfcReadState {
        WAITING,
        COMPLETED
    }
}
