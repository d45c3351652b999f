/*
 * Butter Knife's ViewBinder for SettingFragment: bind returns a new SettingFragment_ViewBinding
 * for the target, finder and source as its Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingFragment_ViewBinder implements ViewBinder<SettingFragment> {
  @Override public Unbinder bind(Finder finder, SettingFragment target, Object source) {
    return new SettingFragment_ViewBinding<>(target, finder, source);
  }
}
