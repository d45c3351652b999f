/*
 * Binds the four views of DirectTimetableSearchTopFragment by resource id into its fields and
 * releases them again. The constructor fills the fields from the given source. unbind nulls them
 * and forgets the target, so it can be called only once.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.top;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

/**
 * 発着時刻検索TOP
 */
public class DirectTimetableSearchTopFragment_ViewBinding<T extends DirectTimetableSearchTopFragment> implements Unbinder {
    /**
     * Kept so that unbind can reach the fields it has to null; it is set to null afterwards to
     * mark the bindings as cleared.
     */
    protected T target;

    public DirectTimetableSearchTopFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is absent or
        // the view has another type, so all four views must be in the layout.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.contents, "field 'mRecyclerView'", RecyclerView.class);
        target.mAdBannerLayout = finder.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mAdBannerLayout'", AdBannerLayout.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.direct_timetable_history_list_loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mPointLayout = finder.findRequiredViewAsType(source, R.id.direct_timetable_search_widget_point_container, "field 'mPointLayout'", DirectTimetableSearchWidgetPointLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mAdBannerLayout = null;
        target.mLoadingLayout = null;
        target.mPointLayout = null;

        this.target = null;
    }
}
