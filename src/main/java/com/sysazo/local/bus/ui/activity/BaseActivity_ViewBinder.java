/*
 * Butter Knife binder for BaseActivity. bind builds a BaseActivity_ViewBinding for the target and
 * source and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseActivity_ViewBinder implements ViewBinder<BaseActivity> {
  @Override public Unbinder bind(Finder finder, BaseActivity target, Object source) {
    return new BaseActivity_ViewBinding<>(target, finder, source);
  }
}
