/*
 * Binds the five views of the check box row once the base class bindings are done, and clears the
 * same five fields on unbind.
 */
package com.sysazo.local.bus.ui.drawer.item;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class DrawerItemCheckBox_ViewBinding<T extends DrawerItemCheckBox> extends DrawerItem_ViewBinding<T> {
    public DrawerItemCheckBox_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // The click area is looked up as a plain View because only its background is changed. The
        // other lookups also check the widget type and fail with the quoted field name if the view
        // is missing or of another type.
        target.mBackground = finder.findRequiredView(source, R.id.drawer_list_item_click_area, "field 'mBackground'");
        target.mImageView = finder.findRequiredViewAsType(source, R.id.drawer_list_item_image, "field 'mImageView'", ImageView.class);
        target.mTextView = finder.findRequiredViewAsType(source, R.id.drawer_list_item_text, "field 'mTextView'", TextView.class);
        target.mSubTextView = finder.findRequiredViewAsType(source, R.id.drawer_list_item_sub_text, "field 'mSubTextView'", TextView.class);
        target.mCheckBox = finder.findRequiredViewAsType(source, R.id.drawer_list_item_check, "field 'mCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // The target is held in a local before super.unbind so the subclass fields can still be
        // cleared through it afterwards.
        T target = this.target;

        super.unbind();

        target.mBackground = null;
        target.mImageView = null;
        target.mTextView = null;
        target.mSubTextView = null;
        target.mCheckBox = null;
    }
}
