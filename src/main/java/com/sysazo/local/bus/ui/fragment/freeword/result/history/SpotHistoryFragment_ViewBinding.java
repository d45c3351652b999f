/*
 * Fills the fragment's two bound view fields from a view source, and unbind clears them again;
 * each binding can be unbound only once.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result.history;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class SpotHistoryFragment_ViewBinding<T extends SpotHistoryFragment> implements Unbinder {
    protected T target;

    public SpotHistoryFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Both views are required; the quoted field name identifies which one is missing in
        // ButterKnife's error when a view id is absent from the source.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.spot_history_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.spot_history_list_loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mLoadingLayout = null;

        this.target = null;
    }
}
