/*
 * Looks up the toolbar title and action views in the source and stores them on the target
 * fragment; unbind clears them again.
 */
package com.sysazo.local.bus.ui.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class FullScreenBaseDialogFragment_ViewBinding<T extends FullScreenBaseDialogFragment> implements Unbinder {
  protected T target;

  public FullScreenBaseDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or of another type, so the layout must
    // contain both ids.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mActionButton = finder.findRequiredViewAsType(source, R.id.toolbar_action, "field 'mActionButton'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mActionButton = null;

    this.target = null;
  }
}
