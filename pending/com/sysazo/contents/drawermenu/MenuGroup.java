package com.sysazo.contents.drawermenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;


import java.util.ArrayList;

public class MenuGroup {

    private boolean enabled = true;
    private ArrayList<MenuItem> items;

    public MenuGroup(Context context, AttributeSet attrs) {
        items = new ArrayList<>();
        TypedArray a = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.MenuGroup);
        a.getResourceId(1, 0);
        a.getInt(3, 0);
        a.getInt(4, 0);
        a.getInt(5, 0);
        // Defaults to true. Each MenuItem falls back to this value when it declares no enabled
        // attribute of its own.
        enabled = a.getBoolean(2, true);
        a.getBoolean(0, true);
        // The TypedArray must be recycled once reading is done; nothing reads from it afterwards.
        a.recycle();
    }

    public void addItem(Context context, AttributeSet attrs) {
        items.add(new MenuItem(context, attrs, this));
    }

    public ArrayList<MenuItem> getItems() {
        return items;
    }

    boolean isEnabled() {
        return enabled;
    }
}
