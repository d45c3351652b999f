/*
 * Binds the views of a RouteSearchTopFragment layout to the fragment's fields and wires the start
 * and goal rows to its click handlers, then undoes all of it in unbind. The constructor must run
 * against the inflated layout before the fragment touches any bound field. unbind can run only
 * once, and it clears the fields and listeners so the fragment no longer holds references into the
 * view tree.
 */
package com.sysazo.local.bus.ui.fragment.route.top;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.clans.fab.FloatingActionMenu;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchCondition;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.BottomTabLayout;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

public class RouteSearchTopFragment_ViewBinding<T extends RouteSearchTopFragment> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the route_set_start view; the field
   * below does the same for route_set_goal.
   */
  private View view2131297437;

  private View view2131297436;

  public RouteSearchTopFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup throws an exception naming the field if the id is missing from source. The
    // typed variant also throws if the view is of another class, so a bad layout fails here and
    // not at first use.
    target.mPointLayout = finder.findRequiredViewAsType(source, R.id.route_search_widget_point_container, "field 'mPointLayout'", RouteSearchWidgetPointLayout.class);
    target.mCondition = finder.findRequiredViewAsType(source, R.id.route_search_condition, "field 'mCondition'", RouteSearchCondition.class);
    target.mAppBarLayout = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAdBannerLayout = finder.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mAdBannerLayout'", AdBannerLayout.class);
    target.mBottomTabLayout = finder.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'mBottomTabLayout'", BottomTabLayout.class);
    target.mRouteHistory = finder.findRequiredViewAsType(source, R.id.route_history_recycler, "field 'mRouteHistory'", RecyclerView.class);
    target.mSpotInfo = finder.findRequiredView(source, R.id.spot_info, "field 'mSpotInfo'");
    target.mSpotName = finder.findRequiredViewAsType(source, R.id.sheet_spot_detail_text, "field 'mSpotName'", TextView.class);
    target.mFamBackground = finder.findRequiredView(source, R.id.fam_background, "field 'mFamBackground'");
    target.mFaMenu = finder.findRequiredViewAsType(source, R.id.fam, "field 'mFaMenu'", FloatingActionMenu.class);
    view2131297437 = finder.findRequiredView(source, R.id.route_set_start, "method 'onClickStart'");
    // The debouncing listener ignores a tap that arrives before the main thread has handled the
    // previous one, so a fast double tap calls onClickStart once.
    view2131297437.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart();
      }
    });
    view2131297436 = finder.findRequiredView(source, R.id.route_set_goal, "method 'onClickGoal'");
    view2131297436.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoal();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind reaches this throw, because the first call nulls target as its last
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPointLayout = null;
    target.mCondition = null;
    target.mAppBarLayout = null;
    target.mAdBannerLayout = null;
    target.mBottomTabLayout = null;
    target.mRouteHistory = null;
    target.mSpotInfo = null;
    target.mSpotName = null;
    target.mFamBackground = null;
    target.mFaMenu = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // capture target and would otherwise keep the fragment reachable from the views.
    view2131297437.setOnClickListener(null);
    view2131297437 = null;
    view2131297436.setOnClickListener(null);
    view2131297436 = null;

    this.target = null;
  }
}
