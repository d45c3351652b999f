/*
 * A RecyclerView for route search summary rows that can hand out one row's shared-element view,
 * fade out every visible row except one, and later bring the rows back. fadeOut relies on the
 * adapter kept by the package-private setAdapter overload and sets a transparent background.
 * show() makes the laid-out children visible again and puts the app_bg colour back.
 */
package com.sysazo.local.bus.ui.fragment.route.result.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.AnimationHelper;

public class RouteSearchResultSummaryRecyclerView extends RecyclerView {

    private RouteSearchResultSummaryAdapter mAdapter;

    public RouteSearchResultSummaryRecyclerView(Context context) {
        super(context);
    }

    public RouteSearchResultSummaryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteSearchResultSummaryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null in three cases: a negative index, a position with no bound holder (such as one
     * scrolled off screen), or a holder of another type.
     */
    public View findSharedElementViewForRouteIndex(int index) {
        if (index < 0) {
            return null;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(index);
        if (holder != null && holder instanceof RouteSearchResultSummaryAdapter.ViewHolder) {
            return ((RouteSearchResultSummaryAdapter.ViewHolder) holder).getSharedElementTargetView();
        }
        return null;
    }

    /**
     * Use the RouteSearchResultSummaryAdapter overload, which also keeps the adapter for fadeOut.
     */
    @Override
    @Deprecated
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    void setAdapter(RouteSearchResultSummaryAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * Walks every adapter position, so mAdapter must have been set through the typed overload. The
     * skip position and positions without an on-screen holder are left untouched, so passing -1
     * fades every visible row.
     */
    void fadeOut(int skip) {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (i == skip) {
                continue;
            }
            final ViewHolder holder = findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            AnimationHelper.fadeOut(getContext(), holder.itemView, null);
        }
        setBackgroundColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
    }

    void show() {
        for (int i = 0; i < getLayoutManager().getChildCount(); i++) {
            View child = getLayoutManager().getChildAt(i);
            if (child != null) {
                child.setVisibility(View.VISIBLE);
            }
        }
        setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.app_bg, null));
    }
}
