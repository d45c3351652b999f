/*
 * Butter Knife binder for NfcHelpDialogFragment. bind builds an NfcHelpDialogFragment_ViewBinding
 * for the target and source and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcHelpDialogFragment_ViewBinder implements ViewBinder<NfcHelpDialogFragment> {
  @Override public Unbinder bind(Finder finder, NfcHelpDialogFragment target, Object source) {
    return new NfcHelpDialogFragment_ViewBinding<>(target, finder, source);
  }
}
