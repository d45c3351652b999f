/*
 * Hands a FullScreenBaseDialogFragment and its view source to a new
 * FullScreenBaseDialogFragment_ViewBinding, which fills the fragment's view fields and is returned
 * as its Unbinder.
 */
package com.sysazo.local.bus.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FullScreenBaseDialogFragment_ViewBinder implements ViewBinder<FullScreenBaseDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, FullScreenBaseDialogFragment target, Object source) {
    return new FullScreenBaseDialogFragment_ViewBinding<>(target, finder, source);
  }
}
