/*
 * Butter Knife's ViewBinder for SettingRouteHistoryDeleteFragment: bind creates a
 * SettingRouteHistoryDeleteFragment_ViewBinding from the target, finder and source, and returns it
 * as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.setting.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingRouteHistoryDeleteFragment_ViewBinder implements ViewBinder<SettingRouteHistoryDeleteFragment> {
  @Override public Unbinder bind(Finder finder, SettingRouteHistoryDeleteFragment target, Object source) {
    return new SettingRouteHistoryDeleteFragment_ViewBinding<>(target, finder, source);
  }
}
