/*
 * Butter Knife's ViewBinder for SettingUserInfoSearchFragment: bind creates a
 * SettingUserInfoSearchFragment_ViewBinding for target, finder and source, returned as the
 * Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.setting.userinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingUserInfoSearchFragment_ViewBinder implements ViewBinder<SettingUserInfoSearchFragment> {
  @Override public Unbinder bind(Finder finder, SettingUserInfoSearchFragment target, Object source) {
    return new SettingUserInfoSearchFragment_ViewBinding<>(target, finder, source);
  }
}
