/*
 * Holds a drawer-menu group built from XML attributes, together with the items added to it. The
 * constructor reads the group's styled attributes and keeps only the visible flag. addItem then
 * builds each MenuItem with this group as its parent, so every item can inherit that flag.
 */
package com.sysazo.contents.drawermenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.R;

import java.util.ArrayList;

public class MenuGroup {

    private boolean visible = true;
    private ArrayList<MenuItem> items;

    public MenuGroup(Context context, AttributeSet attrs) {
        items = new ArrayList<>();
        // Reads through the appcompat MenuGroup styleable, so only attributes declared there are
        // available. The TypedArray is recycled once reading ends.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuGroup);
        a.getResourceId(R.styleable.MenuGroup_android_id, 0);
        a.getInt(R.styleable.MenuGroup_android_menuCategory, 0);
        a.getInt(R.styleable.MenuGroup_android_orderInCategory, 0);
        a.getInt(R.styleable.MenuGroup_android_checkableBehavior, 0);
        // Defaults to true. Each MenuItem falls back to this value when it declares no visible
        // attribute of its own.
        visible = a.getBoolean(R.styleable.MenuGroup_android_visible, true);
        a.getBoolean(R.styleable.MenuGroup_android_enabled, true);
        a.recycle();
    }

    public void addItem(Context context, AttributeSet attrs) {
        items.add(new MenuItem(context, attrs, this));
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller alter the group's
     * items.
     */
    public ArrayList<MenuItem> getItems() {
        return items;
    }

    boolean isVisible() {
        return visible;
    }
}
