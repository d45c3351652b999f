/*
 * Binds the views of a DirectTimetableDailyResultFragment found in a source through a ButterKnife
 * Finder. The constructor writes each required view into the fragment's fields and attaches
 * debounced click listeners that call the fragment's induction trial and terms handlers; unbind
 * clears those fields and listeners. The two clickable views are also held here, so unbind can
 * still detach their listeners after the fragment's fields are cleared. Construct once per view
 * hierarchy and call unbind exactly once, since a second call throws.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchSortLayout;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

public class DirectTimetableDailyResultFragment_ViewBinding<T extends DirectTimetableDailyResultFragment> implements Unbinder {
	/**
	 * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
	 */
	protected T target;

	/**
	 * Kept only so unbind can remove the listeners from these views, because the fragment has no
	 * field for them.
	 */
	private View inductionTrialButton;
	private View inductionTermsButton;

	public DirectTimetableDailyResultFragment_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		// Each findRequired call fails if the id is absent from source, and the AsType variant
		// also checks the view's class, so the layout must contain every id used here.
		target.mPointLayout = finder.findRequiredViewAsType(source, R.id.direct_timetable_search_widget_point_container, "field 'mPointLayout'", DirectTimetableSearchWidgetPointLayout.class);
		target.mSortLayout = finder.findRequiredViewAsType(source, R.id.sort_layout, "field 'mSortLayout'", DirectTimetableSearchSortLayout.class);
		target.mTitle = finder.findRequiredViewAsType(source, R.id.timetable_title, "field 'mTitle'", TextView.class);
		target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.timetable, "field 'mRecyclerView'", RecyclerView.class);
		target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
		target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
		target.mInductionLayout = finder.findRequiredView(source, R.id.induction_layout, "field 'mInductionLayout'");
		target.mInductionTitle = finder.findRequiredViewAsType(source, R.id.induction_title, "field 'mInductionTitle'", TextView.class);
		target.mInductionMessage = finder.findRequiredViewAsType(source, R.id.induction_message, "field 'mInductionMessage'", TextView.class);
		target.mAdBannerLayout = finder.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mAdBannerLayout'", AdBannerLayout.class);
		target.mListArea = finder.findRequiredView(source, R.id.list_area, "field 'mListArea'");
		View view;
		view = finder.findRequiredView(source, R.id.induction_trial_free_with_date_button, "method 'onClickInductionTrial'");
		inductionTrialButton = view;
		// DebouncingOnClickListener drops rapid repeated clicks, so one tap calls the handler
		// once; the anonymous class captures the final target parameter.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickInductionTrial();
			}
		});
		view = finder.findRequiredView(source, R.id.induction_terms, "method 'onClickInductionTerms'");
		inductionTermsButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickInductionTerms();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Guards against a second unbind, since target is cleared at the end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mPointLayout = null;
		target.mSortLayout = null;
		target.mTitle = null;
		target.mRecyclerView = null;
		target.mLoadingLayout = null;
		target.mErrorView = null;
		target.mInductionLayout = null;
		target.mInductionTitle = null;
		target.mInductionMessage = null;
		target.mAdBannerLayout = null;
		target.mListArea = null;

		// Removing the listeners drops the inner classes that reference the fragment, so these
		// views no longer hold it.
		inductionTrialButton.setOnClickListener(null);
		inductionTrialButton = null;
		inductionTermsButton.setOnClickListener(null);
		inductionTermsButton = null;

		this.target = null;
	}
}
