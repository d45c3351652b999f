/*
 * Lets ButterKnife bind TyphoonMapFragment: bind wraps the target, finder and source in a
 * TyphoonMapFragment_ViewBinding and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.typhoon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TyphoonMapFragment_ViewBinder implements ViewBinder<TyphoonMapFragment> {
  @Override public Unbinder bind(Finder finder, TyphoonMapFragment target, Object source) {
    return new TyphoonMapFragment_ViewBinding<>(target, finder, source);
  }
}
