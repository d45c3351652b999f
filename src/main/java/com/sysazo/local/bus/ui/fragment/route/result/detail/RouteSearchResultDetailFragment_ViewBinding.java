/*
 * Binds the route search result detail screen's views into a RouteSearchResultDetailFragment and
 * clears them again. The constructor resolves each view by id from the source through the Finder
 * and attaches debounced click listeners to the toolbar and the research button, keeping those two
 * views in private fields. unbind reverses this: it nulls every fragment field, removes both
 * listeners and clears target, after which a further unbind throws. The fragment's fields are only
 * valid between construction and unbind.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.viewpagerindicator.CirclePageIndicator;

public class RouteSearchResultDetailFragment_ViewBinding<T extends RouteSearchResultDetailFragment> implements Unbinder {
    
    protected T target;
    
    /**
     * toolbarView and researchButtonView keep the clickable views so unbind can still detach their
     * listeners after the matching fragment fields are nulled.
     */
    private View toolbarView;
    
    private View researchButtonView;
    
    /**
     * @param target Target class for view binding.
     * @param source View tree source.
     */
    public RouteSearchResultDetailFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        
        // mMapToolbar and mToolbar are both Toolbars but come from different ids, and only the
        // second one gets a click handler.
        target.mMapToolbar = finder.findRequiredViewAsType(source, R.id.map_toolbar, "field 'mMapToolbar'", Toolbar.class);
        View view;
        // The description names both the field and the handler, so a missing id reports everything
        // that depends on it.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar' and method 'onClickToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        toolbarView = view;
        // The debouncing listener drops rapid repeat taps, so onClickToolbar is not run twice by a
        // quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToolbar();
            }
        });
        // mToolbarLayout, mStatusBarArea, mProgressBar and mBottomSheet are stored as plain View
        // with no cast, so any view type at those ids is accepted.
        target.mToolbarLayout = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
        target.mStatusBarArea = finder.findRequiredView(source, R.id.status_bar_area, "field 'mStatusBarArea'");
        target.mCount = finder.findRequiredViewAsType(source, R.id.route_result_toolbar_transit_count, "field 'mCount'", TextView.class);
        target.mFare = finder.findRequiredViewAsType(source, R.id.route_result_toolbar_transit_fare, "field 'mFare'", TextView.class);
        view = finder.findRequiredView(source, R.id.search_result_research_button, "field 'mFab' and method 'onResearchButtonClick'");
        target.mFab = finder.castView(view, R.id.search_result_research_button, "field 'mFab'", ImageButton.class);
        // Stored before the local variable could be reused, because unbind has no other way to
        // reach this button's listener.
        researchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResearchButtonClick();
            }
        });
        target.mView = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mView'", CoordinatorLayout.class);
        target.mErrorMessageView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorMessageView'", TopMessageView.class);
        target.mProgressBar = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mBottomSheet = finder.findRequiredView(source, R.id.bottom_sheet, "field 'mBottomSheet'");
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.bottom_sheet_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", CirclePageIndicator.class);
    }
    
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.mMapToolbar = null;
        target.mToolbar = null;
        target.mToolbarLayout = null;
        target.mStatusBarArea = null;
        target.mCount = null;
        target.mFare = null;
        target.mFab = null;
        target.mView = null;
        target.mErrorMessageView = null;
        target.mProgressBar = null;
        target.mBottomSheet = null;
        target.mViewPager = null;
        target.mPageIndicator = null;
        
        // Removing both listeners stops the anonymous listeners from keeping references to the
        // fragment after unbind.
        toolbarView.setOnClickListener(null);
        toolbarView = null;
        researchButtonView.setOnClickListener(null);
        researchButtonView = null;
        
        this.target = null;
    }
}
