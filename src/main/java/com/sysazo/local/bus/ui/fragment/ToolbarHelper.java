/*
 * Wraps the toolbar found in a fragment's top view. BaseFragment.setToolbar creates it and adds
 * back or drawer navigation depending on the host, and callers then set titles or read the
 * toolbar. Navigation setup is skipped while the fragment has no activity. onConfigurationChanged
 * resizes the toolbar to the theme's action bar height.
 */
package com.sysazo.local.bus.ui.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;

public class ToolbarHelper {

    private final BaseFragment mFragment;
    private final Toolbar mToolbar;

    public ToolbarHelper(BaseFragment fragment, View parent) {
        mFragment = fragment;
        // The view with this id is cast to Toolbar; navigation and the title setters rely on it
        // being present.
        mToolbar = (Toolbar) parent.findViewById(R.id.toolbar);
    }

    private void initNavigation(int navigationIcon, View.OnClickListener clickListener) {
        if (mFragment == null || mFragment.getActivity() == null) {
            return;
        }

        mToolbar.setNavigationIcon(navigationIcon);
        mToolbar.setNavigationOnClickListener(clickListener);
    }

    void addBackNavigation() {
        if (mFragment == null || mFragment.getActivity() == null) {
            return;
        }

        initNavigation(R.drawable.toolbar_ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the fragment is both attached and resumed.
                if (mFragment.getActivity() != null && mFragment.isResumed()) {
                    mFragment.getActivity().onBackPressed();
                }
            }
        });
    }

    void addDrawerNavigation() {
        if (mFragment == null || mFragment.getActivity() == null) {
            return;
        }

        initNavigation(R.drawable.toolbar_ic_menu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMapActivity mapActivity = mFragment.getMapActivity();
                if (mapActivity != null) {
                    // The drawer is toggled through the host's action handler; a tap while
                    // detached does nothing.
                    mapActivity.getActionHandler().drawerToggle();
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected void onConfigurationChanged() {
        if (mToolbar == null || mFragment == null) {
            return;
        }
        FragmentActivity activity = mFragment.getActivity();
        if (activity != null) {
            // Setting both the layout height and the minimum height keeps the toolbar at the newly
            // resolved size.
            int height = ToolbarHelper.getToolbarHeight(activity);
            mToolbar.getLayoutParams().height = height;
            mToolbar.setMinimumHeight(height);
        }
    }

    private static int getToolbarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        // Resolves the theme attribute to a resource id and then reads that dimension in pixels,
        // so the attribute must refer to a dimension resource.
        context.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        return context.getResources().getDimensionPixelSize(typedValue.resourceId);
    }

    public void setTitle(String title) {
        mToolbar.setTitle(title);
    }

    public void setTitle(int resourceId) {
        mToolbar.setTitle(resourceId);
    }
}
