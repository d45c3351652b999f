package com.sysazo.local.bus.ui.dialog;

import java.io.Serializable;

/**
 * What DialogFragmentBuilder sets for a dialog and BaseDialogFragment builds it from. A resource
 * id of -1 means unset; the text beside it is used then.
 */
class DialogFragmentParam implements Serializable {

    private static final long serialVersionUID = 1L;

    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;
    int iconResId = -1;
    String title;
    int titleResId = -1;
    String message;
    int messageResId = -1;
    String positive;
    int positiveResId = -1;
    String neutral;
    int neutralResId = -1;
    String negative;
    int negativeResId = -1;
}
