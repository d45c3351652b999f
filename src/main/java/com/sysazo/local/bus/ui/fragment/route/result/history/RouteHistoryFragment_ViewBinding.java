/*
 * Fills RouteHistoryFragment's recycler and loading layout fields from the source on construction
 * and sets them back to null on unbind. A second unbind throws because the target was already
 * released.
 */
package com.sysazo.local.bus.ui.fragment.route.result.history;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class RouteHistoryFragment_ViewBinding<T extends RouteHistoryFragment> implements Unbinder {
  protected T target;

  public RouteHistoryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required; findRequiredViewAsType fails when the id is missing or the view has
    // another type.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.route_history_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.route_history_list_loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
