/*
 * Connects MyTimetableListEditFragment's list and progress bar fields to views found in the given
 * source, and sets them back to null on unbind.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class MyTimetableListEditFragment_ViewBinding<T extends MyTimetableListEditFragment> implements Unbinder {
    protected T target;

    public MyTimetableListEditFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Both lookups are required; the quoted field name is used in the error if the id is not
        // in the layout.
        target.mList = finder.findRequiredViewAsType(source, R.id.my_timetable, "field 'mList'", RecyclerView.class);
        target.mProgressBar = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mList = null;
        target.mProgressBar = null;

        this.target = null;
    }
}
