/*
 * When ButterKnife binds a DrawerItemCheckBox, bind builds its binding from the target, finder and
 * source and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.drawer.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DrawerItemCheckBox_ViewBinder implements ViewBinder<DrawerItemCheckBox> {
  @Override public Unbinder bind(Finder finder, DrawerItemCheckBox target, Object source) {
    return new DrawerItemCheckBox_ViewBinding<>(target, finder, source);
  }
}
