/*
 * Connects the history fragment to its list and loading layout: the constructor finds both in the
 * source view and stores them on the fragment, and unbind nulls them and drops the target.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.history;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class HighwayBusSearchHistoryFragment_ViewBinding<T extends HighwayBusSearchHistoryFragment> implements Unbinder {
  protected T target;

  public HighwayBusSearchHistoryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.route_history_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.route_history_list_loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
