/*
 * Generated ButterKnife binding for the fragment. The constructor looks up the loading layout,
 * error banner and list by ID and assigns them to the fragment's fields with their types checked.
 * unbind nulls those fields and drops the target, so a second unbind throws.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.goal;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

/**
 * {@link DirectTimetableGoalBusStopSearchFragment} の View をバインドする.
 */

public class DirectTimetableGoalBusStopSearchFragment_ViewBinding<T extends DirectTimetableGoalBusStopSearchFragment> implements Unbinder {

    protected T target;

    /**
     * findRequiredViewAsType fails when the ID is absent or has another type. The quoted field
     * name labels that failure.
     */
    public DirectTimetableGoalBusStopSearchFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.bus_stop_goal_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing target after the first unbind makes this check reject any repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoadingLayout = null;
        target.mErrorView = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
