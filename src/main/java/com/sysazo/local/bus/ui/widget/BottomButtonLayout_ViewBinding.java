/*
 * Looks up the three bottom-button views in the source, assigns them to the target's fields, and
 * clears those fields again on unbind.
 */
package com.sysazo.local.bus.ui.widget;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class BottomButtonLayout_ViewBinding<T extends BottomButtonLayout> implements Unbinder {
  protected T target;

  public BottomButtonLayout_ViewBinding(T target,
      Finder finder, Object source) {
    this.target = target;

    // A missing id makes the required lookup fail, and the quoted field name identifies which
    // field it was.
    target.mButtonLayout = finder.findRequiredView(source, R.id.bottom_button_layout, "field 'mButtonLayout'");
    target.mButton = finder.findRequiredViewAsType(source, R.id.bottom_button, "field 'mButton'", Button.class);
    target.mCircle = finder.findRequiredView(source, R.id.bottom_button_circle, "field 'mCircle'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mButtonLayout = null;
    target.mButton = null;
    target.mCircle = null;

    this.target = null;
  }
}
