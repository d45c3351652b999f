/*
 * Both views are required, and the quoted field name is the label ButterKnife uses in the
 * exception it throws when a view is missing or of the wrong type.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.autocomplete.AutoCompleteView;

/**
 * Assigns the point search's list and suggestion view on construction and clears them on unbind.
 */
public class RoutePointSearchFragment_ViewBinding<T extends RoutePointSearchFragment> implements Unbinder {
  protected T target;

  public RoutePointSearchFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.freeword_route_point_contents, "field 'mRecyclerView'", RecyclerView.class);
    target.mAutoCompleteView = finder.findRequiredViewAsType(source, R.id.auto_complete_view, "field 'mAutoCompleteView'", AutoCompleteView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbind works only once. A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mAutoCompleteView = null;

    this.target = null;
  }
}
