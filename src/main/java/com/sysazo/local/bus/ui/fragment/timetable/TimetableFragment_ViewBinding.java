/*
 * Looks up the fragment's list view and loading view by id on construction, and sets both fields
 * back to null on unbind, so the fragment keeps no views after unbinding.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class TimetableFragment_ViewBinding<T extends TimetableFragment> implements Unbinder {
  protected T target;

  public TimetableFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the view is missing or of the wrong type; the quoted text names the
    // field in that error.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.timetable, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
