/*
 * Gives ButterKnife a binder for BottomButtonLayout that creates a BottomButtonLayout_ViewBinding
 * for the given target and source.
 */
package com.sysazo.local.bus.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BottomButtonLayout_ViewBinder implements ViewBinder<BottomButtonLayout> {
  @Override
  public Unbinder bind(Finder finder, BottomButtonLayout target, Object source) {
    return new BottomButtonLayout_ViewBinding<>(target, finder, source);
  }
}
