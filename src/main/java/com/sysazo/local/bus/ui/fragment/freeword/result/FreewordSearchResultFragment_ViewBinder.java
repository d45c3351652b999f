/*
 * Lets ButterKnife bind a FreewordSearchResultFragment by passing the target, finder and source on
 * to a new binding object.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreewordSearchResultFragment_ViewBinder implements ViewBinder<FreewordSearchResultFragment> {
  @Override
  public Unbinder bind(Finder finder, FreewordSearchResultFragment target, Object source) {
    // Each call makes its own binding, undone through the returned Unbinder.
    return new FreewordSearchResultFragment_ViewBinding<>(target, finder, source);
  }
}
