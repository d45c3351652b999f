/*
 * Binds the list, empty view, add button and cover layout of AlarmListFragment by id, and sends
 * debounced add-button clicks to addAlarm. unbind nulls those fields, removes the listener and
 * clears the target, so a second call fails.
 */
package com.sysazo.local.bus.ui.fragment.timetable.alarm;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class AlarmListFragment_ViewBinding<T extends AlarmListFragment> implements Unbinder {
    protected T target;

    /**
     * The add_button view, kept so unbind can remove its listener.
     */
    private View view2131296344;

    public AlarmListFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mList = finder.findRequiredViewAsType(source, R.id.alarm_list, "field 'mList'",
                RecyclerView.class);
        target.mEmptyView = finder.findRequiredView(source, R.id.alarm_empty, "field 'mEmptyView'");
        View view;
        // Looked up as a plain View because both a field and a click handler are bound to it.
        view = finder.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'addAlarm'");
        target.mAddButton = view;
        view2131296344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAlarm();
            }
        });
        target.mCoverLayout = finder.findRequiredViewAsType(source, R.id.fragment_cover_layout, "field 'mCoverLayout'",
                ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is null after the first unbind, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mList = null;
        target.mEmptyView = null;
        target.mAddButton = null;
        target.mCoverLayout = null;

        // Removing the listener drops the view's reference back to the fragment.
        view2131296344.setOnClickListener(null);
        view2131296344 = null;

        this.target = null;
    }
}
