/*
 * Binds the six views of the default row once the base class bindings are done, and clears the
 * same six fields on unbind.
 */
package com.sysazo.local.bus.ui.drawer.item;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class DrawerItemDefault_ViewBinding<T extends DrawerItemDefault> extends DrawerItem_ViewBinding<T> {
    public DrawerItemDefault_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // The click area is looked up as a plain View because only its background changes. The
        // typed lookups fail with the quoted field name if the layout lacks the id or has a
        // different widget type.
        target.mBackground = finder.findRequiredView(source, R.id.drawer_list_item_click_area, "field 'mBackground'");
        target.mImageView = finder.findRequiredViewAsType(source, R.id.drawer_list_item_image, "field 'mImageView'", ImageView.class);
        target.mTextView = finder.findRequiredViewAsType(source, R.id.drawer_list_item_text, "field 'mTextView'", TextView.class);
        target.mActionText = finder.findRequiredViewAsType(source, R.id.drawer_list_item_action_text, "field 'mActionText'", TextView.class);
        target.mSubTextView = finder.findRequiredViewAsType(source, R.id.drawer_list_item_sub_text, "field 'mSubTextView'", TextView.class);
        target.mRightIcon = finder.findRequiredViewAsType(source, R.id.drawer_list_item_right_icon, "field 'mRightIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is held in a local before super.unbind so the six subclass fields can still
        // be cleared through it afterwards.
        T target = this.target;

        super.unbind();

        target.mBackground = null;
        target.mImageView = null;
        target.mTextView = null;
        target.mActionText = null;
        target.mSubTextView = null;
        target.mRightIcon = null;
    }
}
