/*
 * Butter Knife's ViewBinder for SettingSpotHistoryDeleteFragment: bind creates a
 * SettingSpotHistoryDeleteFragment_ViewBinding from the target, finder and source, and returns it
 * as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.setting.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingSpotHistoryDeleteFragment_ViewBinder implements ViewBinder<SettingSpotHistoryDeleteFragment> {
  @Override public Unbinder bind(Finder finder, SettingSpotHistoryDeleteFragment target, Object source) {
    return new SettingSpotHistoryDeleteFragment_ViewBinding<>(target, finder, source);
  }
}
