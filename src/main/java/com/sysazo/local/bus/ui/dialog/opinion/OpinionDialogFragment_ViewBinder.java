/*
 * Gives ButterKnife a binder for OpinionDialogFragment: bind creates an
 * OpinionDialogFragment_ViewBinding, which also serves as the returned Unbinder.
 */
package com.sysazo.local.bus.ui.dialog.opinion;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionDialogFragment_ViewBinder implements ViewBinder<OpinionDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, OpinionDialogFragment target, Object source) {
    return new OpinionDialogFragment_ViewBinding<>(target, finder, source);
  }
}
