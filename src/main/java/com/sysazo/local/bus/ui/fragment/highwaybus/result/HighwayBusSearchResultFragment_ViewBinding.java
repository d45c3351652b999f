/*
 * Attaches the result fragment's five views from an inflated layout by id, and wires the filtering
 * view's click to `onClickFiltering`. `unbind` clears the fields and the listener and may run only
 * once.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.result;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchConditionLayout;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class HighwayBusSearchResultFragment_ViewBinding<T extends HighwayBusSearchResultFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that `unbind` can remove the click listener it set.
   */
  private View filteringView;

  public HighwayBusSearchResultFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must succeed and match the field's type. The text names the field so that a
    // failed lookup can report which one it was.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.contents, "field 'mRecyclerView'", RecyclerView.class);
    target.mPointLayout = finder.findRequiredViewAsType(source, R.id.route_search_widget_point_container, "field 'mPointLayout'", RouteSearchWidgetPointLayout.class);
    target.mConditionLayout = finder.findRequiredViewAsType(source, R.id.search_condition, "field 'mConditionLayout'", HighwayBusSearchConditionLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
    // The filtering view is looked up only to attach the click listener, and is not stored on the
    // fragment.
    filteringView = finder.findRequiredView(source, R.id.filtering, "method 'onClickFiltering'");
    // ButterKnife's debouncing listener ignores a click that comes too soon after one it has just
    // handled, so a quick double tap opens the filter dialog only once.
    filteringView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFiltering();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mPointLayout = null;
    target.mConditionLayout = null;
    // After this, the load callbacks in the fragment see `mLoadingLayout` and `mErrorView` as
    // `null` and skip their view updates.
    target.mLoadingLayout = null;
    target.mErrorView = null;

    // Removing the listener stops the filtering view from calling the fragment after unbinding.
    filteringView.setOnClickListener(null);
    filteringView = null;

    this.target = null;
  }
}
