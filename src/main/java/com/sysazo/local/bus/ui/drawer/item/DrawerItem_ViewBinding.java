/*
 * Binds a drawer item's views to its target. The constructor looks up the bottom divider and the
 * click area in the source. Clicks on the click area go through a debouncing listener to the
 * target's onClickItemView. unbind releases both view references and the target.
 */
package com.sysazo.local.bus.ui.drawer.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class DrawerItem_ViewBinding<T extends DrawerItem> implements Unbinder {
    protected T target;

    private View clickAreaView;

    public DrawerItem_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mDividerBottom = finder.findRequiredView(source, R.id.drawer_list_item_divider_bottom, "field 'mDividerBottom'");
        // onClickItemView method
        clickAreaView = finder.findRequiredView(source, R.id.drawer_list_item_click_area, "method 'onClickItemView'");
        clickAreaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItemView();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDividerBottom = null;

        // Removing the listener drops the anonymous listener's reference to target before the view
        // reference is released.
        clickAreaView.setOnClickListener(null);
        clickAreaView = null;

        this.target = null;
    }
}
