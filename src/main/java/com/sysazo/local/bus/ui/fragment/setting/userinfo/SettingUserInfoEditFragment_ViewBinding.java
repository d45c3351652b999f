/*
 * Fills SettingUserInfoEditFragment's five view fields with views found by id in the given source,
 * and clears them again. The constructor uses ButterKnife's Finder, which requires each view to
 * exist and checks the class of the toolbar and the two TextViews.
 */
package com.sysazo.local.bus.ui.fragment.setting.userinfo;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class SettingUserInfoEditFragment_ViewBinding<T extends SettingUserInfoEditFragment> implements Unbinder {
  protected T target;

  public SettingUserInfoEditFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHomeItem = finder.findRequiredView(source, R.id.home_layout, "field 'mHomeItem'");
    target.mHomeAddress = finder.findRequiredViewAsType(source, R.id.home_address, "field 'mHomeAddress'", TextView.class);
    target.mOfficeItem = finder.findRequiredView(source, R.id.office_layout, "field 'mOfficeItem'");
    target.mOfficeAddress = finder.findRequiredViewAsType(source, R.id.office_address, "field 'mOfficeAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mHomeItem = null;
    target.mHomeAddress = null;
    target.mOfficeItem = null;
    target.mOfficeAddress = null;

    // Dropping the target reference marks these bindings as cleared.
    this.target = null;
  }
}
