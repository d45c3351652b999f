/*
 * For a DrawerItem, bind returns a new binding made from target, finder and source, which
 * ButterKnife keeps as the Unbinder.
 */
package com.sysazo.local.bus.ui.drawer.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DrawerItem_ViewBinder implements ViewBinder<DrawerItem> {
  @Override public Unbinder bind(Finder finder, DrawerItem target, Object source) {
    return new DrawerItem_ViewBinding<>(target, finder, source);
  }
}
