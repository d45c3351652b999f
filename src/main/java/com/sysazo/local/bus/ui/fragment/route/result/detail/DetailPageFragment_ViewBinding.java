/*
 * Binds views from a layout source into a DetailPageFragment's fields and wires a debounced click
 * on the header, then clears them again. The constructor looks up each required view by id through
 * the Finder and assigns the fragment fields, keeping the header view so its listener can be
 * removed later. unbind nulls every field and the listener and marks the binding as spent, so each
 * instance can be unbound only once.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class DetailPageFragment_ViewBinding<T extends DetailPageFragment> implements Unbinder {
    
    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    protected T target;
    
    /**
     * Kept separately because unbind clears target.mHeader before it removes the click listener
     * from this same view.
     */
    private View headerView;
    
    public DetailPageFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        View view;
        // The description string is what the Finder reports if the id is missing, naming both the
        // field and the click handler that depend on it.
        view = finder.findRequiredView(source, R.id.route_result_header_layout, "field 'mHeader' and method 'onClickHeader'");
        target.mHeader = finder.castView(view, R.id.route_result_header_layout, "field 'mHeader'", ViewGroup.class);
        headerView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
        // onClickHeader twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHeader();
            }
        });
        target.mTime = finder.findRequiredViewAsType(source, R.id.route_result_header_time, "field 'mTime'", TextView.class);
        target.mTotalTime = finder.findRequiredViewAsType(source, R.id.route_result_header_total_time, "field 'mTotalTime'", TextView.class);
        target.mWalkTime = finder.findRequiredViewAsType(source, R.id.route_result_header_walk_time, "field 'mWalkTime'", TextView.class);
        target.mTransitCount = finder.findRequiredViewAsType(source, R.id.route_result_header_transit_count, "field 'mTransitCount'", TextView.class);
        target.mFare = finder.findRequiredViewAsType(source, R.id.route_result_header_transit_fare, "field 'mFare'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.detail_page_recycler, "field 'mRecyclerView'", RecyclerView.class);
        // mPullUpImage is bound as a plain View with no cast, so any view type at that id is
        // accepted.
        target.mPullUpImage = finder.findRequiredView(source, R.id.pull_up, "field 'mPullUpImage'");
    }
    
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.mHeader = null;
        target.mTime = null;
        target.mTotalTime = null;
        target.mWalkTime = null;
        target.mTransitCount = null;
        target.mFare = null;
        target.mRecyclerView = null;
        target.mPullUpImage = null;
        
        // Removing the listener stops the anonymous listener from keeping a reference to the
        // fragment after unbind.
        headerView.setOnClickListener(null);
        headerView = null;
        
        this.target = null;
    }
}
