/*
 * Binds the timetable list and loading layout of a DirectTimetableFragment from a source through a
 * ButterKnife Finder, failing if either id is missing or has the wrong class, and clears both
 * fields on unbind.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class DirectTimetableFragment_ViewBinding<T extends DirectTimetableFragment> implements Unbinder {
	protected T target;

	public DirectTimetableFragment_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.timetable, "field 'mRecyclerView'", RecyclerView.class);
		target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws because target is null after the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mRecyclerView = null;
		target.mLoadingLayout = null;

		this.target = null;
	}
}
