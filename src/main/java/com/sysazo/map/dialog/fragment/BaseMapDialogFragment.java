/*
 * Base class for map dialogs: show skips adding a second copy while a dialog with the same tag is
 * on screen, dismiss records a request that onResume repeats, and getMapContext walks target
 * fragments to reach the map.
 */
package com.sysazo.map.dialog.fragment;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysazo.local.bus.ui.fragment.map.MapFragment;
import com.sysazo.map.MapContext;

/**
 * マップで使用するダイアログのベースクラス。
 */
public class BaseMapDialogFragment extends DialogFragment {

    /**
     * ダイアログ終了リクエストがあったかの判定。
     */
    protected boolean dismissRequested;

    /**
     * True only when a fragment with this tag exists and its dialog is currently showing; a null
     * tag gives false, and the cast assumes any fragment under the tag is a DialogFragment.
     */
    public static boolean isShownDialogFragment(FragmentManager fragmentManager, String tag) {
        if (tag == null) {
            return false;
        }
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        return ((fragment != null) && (fragment.getDialog() != null) && fragment.getDialog().isShowing());
    }

    @Override
    public void dismiss() {
        // Set first so that a dismissal asked for while detached is run again on the next
        // onResume; nothing in this class clears it.
        dismissRequested = true;
        if (getFragmentManager() == null) {
            return;
        }
        try {
            super.onDismiss(getDialog());
        } catch (Exception e) {
        }
    }

    protected MapContext getMapContext() {
        // Follows the target-fragment chain: a MapFragment supplies the context directly, another
        // map dialog delegates upward, and anything else, including no target, yields null.
        if (getTargetFragment() instanceof MapFragment) {
            return ((MapFragment) getTargetFragment()).getMapContext();
        }
        if (getTargetFragment() instanceof BaseMapDialogFragment) {
            return ((BaseMapDialogFragment) getTargetFragment()).getMapContext();
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dismissRequested) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (isShownDialogFragment(fragmentManager, tag)) {
            setShowsDialog(false);
            return;
        } else {
            setShowsDialog(true);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
