/*
 * Fills the three view fields of a BusStopSearchResultFragment from a source and sets them to null
 * again on unbind.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result.busstop;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class BusStopSearchResultFragment_ViewBinding<T extends BusStopSearchResultFragment> implements Unbinder {
  protected T target;

  public BusStopSearchResultFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong class fails at bind time,
    // and the quoted field name appears in that error.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.spot_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.spot_list_loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Setting target to null below marks the bindings as cleared, so a second unbind throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mErrorView = null;

    this.target = null;
  }
}
