/*
 * Binds the fragment's progress field to the progress_bar view of the given source and clears it
 * on unbind. A second unbind throws, because the first one sets target to null.
 */
package com.sysazo.local.bus.ui.fragment.typhoon;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class TyphoonMapFragment_ViewBinding<T extends TyphoonMapFragment> implements Unbinder {
  protected T target;

  public TyphoonMapFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProgressLayout = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressLayout = null;

    this.target = null;
  }
}
