/*
 * Binds HighwayBusPointSelectFragment's list, loading layout and error view by id when
 * constructed, and nulls those fields on unbind. The fragment's null checks on mLoadingLayout and
 * mErrorView depend on that clearing.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class HighwayBusPointSelectFragment_ViewBinding<T extends HighwayBusPointSelectFragment> implements Unbinder {
    protected T target;

    public HighwayBusPointSelectFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mPrefectureList = finder.findRequiredViewAsType(source, R.id.prefectures, "field 'mPrefectureList'", RecyclerView.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
    }

    @Override
    public void unbind() {
        // The first unbind clears target, so any later call throws here instead of clearing the
        // fields twice.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mPrefectureList = null;
        target.mLoadingLayout = null;
        target.mErrorView = null;

        this.target = null;
    }
}
