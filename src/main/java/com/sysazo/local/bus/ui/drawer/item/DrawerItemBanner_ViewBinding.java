/*
 * Binds the banner row's image view once the base class bindings are done, and clears it again on
 * unbind.
 */
package com.sysazo.local.bus.ui.drawer.item;

import android.widget.ImageView;

import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class DrawerItemBanner_ViewBinding<T extends DrawerItemBanner> extends DrawerItem_ViewBinding<T> {
    public DrawerItemBanner_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // The lookup is required, so a layout without drawer_list_item_banner, or one where it is
        // not an ImageView, fails here with the quoted field name.
        target.mImageView = finder.findRequiredViewAsType(source, R.id.drawer_list_item_banner, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is held in a local before super.unbind so the subclass field can still be
        // cleared through it afterwards.
        T target = this.target;

        super.unbind();

        target.mImageView = null;
    }
}
