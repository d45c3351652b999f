/*
 * Butter Knife binding for the approaching fragment. The constructor looks up three required views
 * and assigns them to the fragment's fields, failing if any view is missing. unbind sets those
 * fields back to null, which is what the fragment's null checks in onSuccess and onError rely on
 * after the view is gone.
 */
package com.sysazo.local.bus.ui.fragment.approaching;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class BusApproachingFragment_ViewBinding<T extends BusApproachingFragment> implements Unbinder {

    protected T target;

    public BusApproachingFragment_ViewBinding(final T target, Finder finder, Object view) {
        this.target = target;
        // The quoted field description is used in the error message when the view is missing or
        // has the wrong type.
        target.mRecyclerView = finder.findRequiredViewAsType(view, R.id.bus_approaching_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(view, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mErrorView = finder.findRequiredViewAsType(view, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
    }

    @Override
    public void unbind() {
        final T target = this.target;
        if (target == null) {
            // A second unbind call throws instead of clearing the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mLoadingLayout = null;
        target.mErrorView = null;

        // Drops the reference to the fragment so the binding no longer keeps it reachable.
        this.target = null;
    }
}
