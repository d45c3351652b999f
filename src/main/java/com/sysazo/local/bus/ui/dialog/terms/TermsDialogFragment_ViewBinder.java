/*
 * Butter Knife binder for TermsDialogFragment. bind builds a TermsDialogFragment_ViewBinding for
 * the target and source and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.dialog.terms;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TermsDialogFragment_ViewBinder implements ViewBinder<TermsDialogFragment> {
  @Override public Unbinder bind(Finder finder, TermsDialogFragment target, Object source) {
    return new TermsDialogFragment_ViewBinding<>(target, finder, source);
  }
}
