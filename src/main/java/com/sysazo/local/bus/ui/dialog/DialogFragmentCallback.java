package com.sysazo.local.bus.ui.dialog;

/**
 * What a BaseDialogFragment tells its target fragment and its activity: a button was clicked, the
 * dialog was shown, cancelled or dismissed. requestCode is the target request code the dialog was
 * opened with.
 */
public interface DialogFragmentCallback {

    void onClickDialogFragment(BaseDialogFragment dialogFragment, int requestCode, int clickedType);

    void onShowDialogFragment(BaseDialogFragment dialogFragment, int requestCode);

    void onCancelDialogFragment(BaseDialogFragment dialogFragment, int requestCode);

    void onDismissDialogFragment(BaseDialogFragment dialogFragment, int requestCode);
}
