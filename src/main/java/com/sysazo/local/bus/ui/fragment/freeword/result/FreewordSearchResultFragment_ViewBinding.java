/*
 * Assigns the fragment's tab layout, view pager and error banner from the inflated view, and
 * clears those fields on unbind.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.tabs.TabLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class FreewordSearchResultFragment_ViewBinding<T extends FreewordSearchResultFragment> implements Unbinder {
    protected T target;

    public FreewordSearchResultFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required, so a layout missing one of these ids fails here.
        target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mErrorView = null;

        // Clearing target marks the bindings as released.
        this.target = null;
    }
}
