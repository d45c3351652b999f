/*
 * ButterKnife calls bind for a DrawerItemBanner and gets back, as its Unbinder, a new binding
 * built from target, finder and source.
 */
package com.sysazo.local.bus.ui.drawer.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DrawerItemBanner_ViewBinder implements ViewBinder<DrawerItemBanner> {
  @Override public Unbinder bind(Finder finder, DrawerItemBanner target, Object source) {
    return new DrawerItemBanner_ViewBinding<>(target, finder, source);
  }
}
