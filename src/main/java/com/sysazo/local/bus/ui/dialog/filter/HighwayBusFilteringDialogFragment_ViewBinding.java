/*
 * Binds the fragment's RecyclerView after the base binding has bound its own views, and clears
 * that field again on unbind.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.FullScreenBaseDialogFragment_ViewBinding;

public class HighwayBusFilteringDialogFragment_ViewBinding<T extends HighwayBusFilteringDialogFragment> extends FullScreenBaseDialogFragment_ViewBinding<T> {
  public HighwayBusFilteringDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // A required lookup: Butter Knife throws if the source has no recycler_view, and names the
    // field in the message.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mRecyclerView = null;
  }
}
