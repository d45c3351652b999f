package com.sysazo.local.bus.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a binding that fills the view's view fields from the given source.
 */
public final class BusLocationView_ViewBinder implements ViewBinder<BusLocationView> {
  @Override
  public Unbinder bind(Finder finder, BusLocationView target, Object source) {
    return new BusLocationView_ViewBinding<>(target, finder, source);
  }
}
