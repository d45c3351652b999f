/*
 * Lets ButterKnife bind a FreewordSearchTopFragment by passing the target, finder and source on to
 * a new binding object.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreewordSearchTopFragment_ViewBinder implements ViewBinder<FreewordSearchTopFragment> {
  @Override
  public Unbinder bind(Finder finder, FreewordSearchTopFragment target, Object source) {
    // Each call makes its own binding, undone through the returned Unbinder.
    return new FreewordSearchTopFragment_ViewBinding<>(target, finder, source);
  }
}
