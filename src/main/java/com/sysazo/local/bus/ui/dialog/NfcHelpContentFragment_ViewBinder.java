/*
 * Butter Knife binder for NfcHelpContentFragment. bind builds an
 * NfcHelpContentFragment_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcHelpContentFragment_ViewBinder implements ViewBinder<NfcHelpContentFragment> {
  @Override public Unbinder bind(Finder finder, NfcHelpContentFragment target, Object source) {
    return new NfcHelpContentFragment_ViewBinding<>(target, finder, source);
  }
}
