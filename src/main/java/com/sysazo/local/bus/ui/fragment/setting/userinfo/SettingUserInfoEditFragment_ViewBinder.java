/*
 * Butter Knife's ViewBinder for SettingUserInfoEditFragment: bind creates a
 * SettingUserInfoEditFragment_ViewBinding for target, finder and source, returned as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.setting.userinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingUserInfoEditFragment_ViewBinder implements ViewBinder<SettingUserInfoEditFragment> {
  @Override public Unbinder bind(Finder finder, SettingUserInfoEditFragment target, Object source) {
    return new SettingUserInfoEditFragment_ViewBinding<>(target, finder, source);
  }
}
