/*
 * Binds the six views of the route search result summary layout onto the fragment's fields and
 * clears them again, so the fragment can reach its toolbar, list, frames, ad banner and error view
 * only between construction and unbind().
 */
package com.sysazo.local.bus.ui.fragment.route.result.summary;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

public class RouteSearchResultSummaryFragment_ViewBinding<T extends RouteSearchResultSummaryFragment> implements Unbinder {

	protected T target;

	/**
	 * Each lookup is required, so a layout that lacks any of these ids fails here instead of
	 * leaving a null field; the quoted field name goes into that failure message.
	 */
	public RouteSearchResultSummaryFragment_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;
		target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.route_search_list_recycler, "field 'mRecyclerView'", RouteSearchResultSummaryRecyclerView.class);
		target.mUpperFrame = finder.findRequiredView(source, R.id.upper_area, "field 'mUpperFrame'");
		target.mLowerFrame = finder.findRequiredView(source, R.id.lower_frame, "field 'mLowerFrame'");
		target.mAdBannerLayout = finder.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mAdBannerLayout'", AdBannerLayout.class);
		target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
	}

	@Override
	public void unbind() {
		// A second call finds target already null and throws, so unbind() can run at most once per
		// binding.
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mToolbar = null;
		target.mRecyclerView = null;
		target.mUpperFrame = null;
		target.mLowerFrame = null;
		target.mAdBannerLayout = null;
		target.mErrorView = null;

		this.target = null;
	}
}
