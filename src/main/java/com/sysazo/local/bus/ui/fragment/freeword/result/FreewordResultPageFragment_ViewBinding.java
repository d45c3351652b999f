/*
 * Fills the fragment's RecyclerView and LoadingLayout fields by id from the given source when
 * constructed, and sets them back to null on unbind. The fragment checks these fields for null, so
 * after unbind its state changes stop touching views.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class FreewordResultPageFragment_ViewBinding<T extends FreewordResultPageFragment> implements Unbinder {
  protected T target;

  public FreewordResultPageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is only used in the failure message when the view is missing or of the
    // wrong type.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.spot_search_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.spot_search_list_loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared after the first unbind, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
