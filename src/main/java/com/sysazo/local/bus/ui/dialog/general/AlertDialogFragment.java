/*
 * A plain alert dialog built through DialogFragmentBuilder; the only behaviour it adds is its
 * fixed tag.
 */
package com.sysazo.local.bus.ui.dialog.general;

import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.DialogFragmentBuilder;

public class AlertDialogFragment extends BaseDialogFragment {

    public static final String TAG = "AlertDialogFragment";

    public static AlertDialogFragmentBuilder createBuilder() {
        return new AlertDialogFragmentBuilder();
    }

    @Override
    public String getDialogFragmentTag() {
        return TAG;
    }

    public static final class AlertDialogFragmentBuilder extends DialogFragmentBuilder {

        /**
         * The constructor is private, so createBuilder is the only way to get a builder.
         */
        private AlertDialogFragmentBuilder() {
        }

        @Override
        protected BaseDialogFragment createDialog() {
            // Supplies the concrete dialog instance for the base builder.
            return new AlertDialogFragment();
        }

    }
}
