/*
 * Fills the fragment's @BindView fields by looking up each id in the source through the Finder,
 * and nulls them all again on unbind.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.tabs.TabLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.local.bus.ui.widget.progressbar.SharedElementProgressBar;

public class TimetableTopFragment_ViewBinding<T extends TimetableTopFragment> implements Unbinder {
  protected T target;

  public TimetableTopFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups throw when an id is missing or the view has the wrong type; the quoted
    // field name goes into that error message.
    target.mAppBar = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBar'");
    target.mRoot = finder.findRequiredView(source, R.id.root_view, "field 'mRoot'");
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SharedElementProgressBar.class);
    target.mAdBannerLayout = finder.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mAdBannerLayout'", AdBannerLayout.class);
    target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
    target.mInformation = finder.findRequiredViewAsType(source, R.id.timetable_information, "field 'mInformation'", TimetableInformationLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null, which is what its late callbacks check for
    // mLoadingView, mViewPager and mAppBar.
    target.mAppBar = null;
    target.mRoot = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLoadingView = null;
    target.mAdBannerLayout = null;
    target.mErrorView = null;
    target.mInformation = null;

    this.target = null;
  }
}
