/*
 * Connects a history row holder to its two text views: the constructor finds them in the source
 * view and stores them on the holder, and unbind clears them and the target a single time.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.history;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class HighwayBusSearchHistoryAdapter$ViewHolder_ViewBinding<T extends HighwayBusSearchHistoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HighwayBusSearchHistoryAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type, and the
    // quoted field name appears in that error.
    target.mName = finder.findRequiredViewAsType(source, R.id.route_history_name, "field 'mName'", TextView.class);
    target.mTime = finder.findRequiredViewAsType(source, R.id.route_history_time, "field 'mTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mTime = null;

    this.target = null;
  }
}
