/*
 * When ButterKnife binds a DrawerItemDefault, bind builds its binding from the target, finder and
 * source and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.drawer.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DrawerItemDefault_ViewBinder implements ViewBinder<DrawerItemDefault> {
  @Override public Unbinder bind(Finder finder, DrawerItemDefault target, Object source) {
    return new DrawerItemDefault_ViewBinding<>(target, finder, source);
  }
}
