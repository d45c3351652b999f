/*
 * Fills the fragment's seven view fields by id from a source when constructed, and sets them all
 * back to null in unbind. Each lookup passes the field name as a description and is a required
 * lookup, so a missing view stops the binding instead of leaving a field null. After unbind, the
 * fragment checks those fields for null, as onLoadComplete does.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.tabs.TabLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchSortLayout;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

public class DirectTimetableSearchResultFragment_ViewBinding<T extends DirectTimetableSearchResultFragment> implements Unbinder {
    protected T target;

    /**
     * Keeps the target so that unbind can later clear the same instance.
     */
    public DirectTimetableSearchResultFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mPointLayout = finder.findRequiredViewAsType(source, R.id.direct_timetable_search_widget_point_container, "field 'mPointLayout'", DirectTimetableSearchWidgetPointLayout.class);
        target.mRoot = finder.findRequiredView(source, R.id.root_view, "field 'mRoot'");
        target.mSortLayout = finder.findRequiredViewAsType(source, R.id.sort_layout, "field 'mSortLayout'", DirectTimetableSearchSortLayout.class);
        target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
        target.mAdBannerLayout = finder.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mAdBannerLayout'", AdBannerLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPointLayout = null;
        target.mRoot = null;
        target.mSortLayout = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mErrorView = null;
        target.mAdBannerLayout = null;

        this.target = null;
    }
}
