/*
 * Creates a FreewordResultPageFragment_ViewBinding for the fragment, which fills the fragment's
 * view fields from the source and is returned as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreewordResultPageFragment_ViewBinder implements ViewBinder<FreewordResultPageFragment> {
  @Override
  public Unbinder bind(Finder finder, FreewordResultPageFragment target, Object source) {
    return new FreewordResultPageFragment_ViewBinding<>(target, finder, source);
  }
}
