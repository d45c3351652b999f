/*
 * Binds a DirectTimetableSearchSortLayout to its sort_text view. It stores the view in mSortText
 * and routes taps on it, through a DebouncingOnClickListener, to target.onClick(). unbind reverses
 * both steps.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class DirectTimetableSearchSortLayout_ViewBinding < T extends DirectTimetableSearchSortLayout > implements Unbinder {

    protected T target;

    /**
     * Kept here so that unbind can detach the click listener even after the target's field is
     * cleared.
     */
    private View sortTextView;

    public DirectTimetableSearchSortLayout_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // ButterKnife fails if the view is absent, and the description text names the field and
        // method in that error.
        view = finder.findRequiredView(source, R.id.sort_text, "field 'mSortText' and method 'onClick'");
        target.mSortText = finder.castView(view, R.id.sort_text, "field 'mSortText'", TextView.class);
        sortTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        target.onClick();
                                    }
                                });
    }

    /**
     * Clears the target's field, detaches the listener and drops the target, so a second call
     * finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSortText = null;

        sortTextView.setOnClickListener(null);
        sortTextView = null;

        this.target = null;
    }

}
