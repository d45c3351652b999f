/*
 * Wires the date and time views of HighwayBusSearchConditionLayout. Each view is found by id,
 * stored in the layout's field and given a debouncing click listener that forwards to onClickDate
 * or onClickTime. unbind reverses this by clearing the fields and the listeners, and a second
 * unbind throws.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.top;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

/**
 * {@link HighwayBusSearchConditionLayout}のViewBinding.
 */
public class HighwayBusSearchConditionLayout_ViewBinding<T extends HighwayBusSearchConditionLayout> implements Unbinder {

    protected T target;

    private View dateClickView;
    private View timeClickView;

    public HighwayBusSearchConditionLayout_ViewBinding(final T target, final Finder finder, final Object source) {
        this.target = target;

        // Throws with this description if the id is missing; the text names both the field and the
        // click method the view serves.
        final View date = finder.findRequiredView(source, R.id.date, "field 'mDateText' and method 'onClickDate'");
        target.mDateText = finder.castView(date, R.id.date, "field 'mDateText'", TextView.class);
        // The view is kept here so that unbind can remove its listener after the layout's field
        // has been cleared.
        dateClickView = date;
        // The debouncing listener drops rapid repeat taps before calling the layout.
        date.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View butterKnifeView) {
                target.onClickDate();
            }
        });

        final View time = finder.findRequiredView(source, R.id.time, "field 'mTimeText' and method 'onClickTime'");
        target.mTimeText = finder.castView(time, R.id.time, "field 'mTimeText'", TextView.class);
        timeClickView = time;
        time.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View butterKnifeView) {
                target.onClickTime();
            }
        });
    }

    @Override
    public void unbind() {
        // target is set to null at the end of unbind, so a null target means the bindings are
        // already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mDateText = null;
        target.mTimeText = null;

        dateClickView.setOnClickListener(null);
        dateClickView = null;

        timeClickView.setOnClickListener(null);
        timeClickView = null;

        target = null;
    }
}
