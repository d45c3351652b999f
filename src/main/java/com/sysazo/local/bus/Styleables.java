package com.sysazo.local.bus;

import com.sysazo.local.bus.au.gl.R;

/**
 * Attribute sets that the app's own classes read with obtainStyledAttributes, each laid out at the
 * indexes its reader uses.
 */
public final class Styleables {

    /**
     * A drawer row (R.xml.drawer) as read by contents.drawermenu.MenuItem: the appcompat menu item
     * attributes, with the row's action text at 16, its right icon at 22 and its subtitle at 24.
     */
    public static final int[] MenuItem = menuItem();

    private Styleables() {
    }

    private static int[] menuItem() {
        final int[] base = androidx.appcompat.R.styleable.MenuItem;
        final int[] attrs = new int[25];
        System.arraycopy(base, 0, attrs, 0, 16);
        attrs[16] = R.attr.url;
        System.arraycopy(base, 16, attrs, 17, 5);
        attrs[22] = R.attr.layout;
        attrs[23] = base[21];
        attrs[24] = R.attr.subtitle;
        return attrs;
    }
}
