package com.sysazo.local.bus;

import com.sysazo.local.bus.au.gl.R;

/**
 * The attribute sets that the custom views read with obtainStyledAttributes. Each array is the
 * declare-styleable of the same name in res/values/attrs_screens3.xml, whose attributes stand in
 * the index order that the view reads.
 */
public final class Styleables {
    public static final int[] BottomButtonLayout = R.styleable.BottomButtonLayout;
    public static final int[] CustomProgressBar = R.styleable.CustomProgressBar;
    public static final int[] CustomTextSwitcher = R.styleable.CustomTextSwitcher;
    public static final int[] HorizontalFadingEdgeLayout = R.styleable.HorizontalFadingEdgeLayout;
    public static final int[] ImageTutorialView = R.styleable.ImageTutorialView;
    public static final int[] NoDataLayout = R.styleable.NoDataLayout;
    public static final int[] RouteSearchWidgetPointLayout = R.styleable.RouteSearchWidgetPointLayout;
    public static final int[] SharedElementProgressBar = R.styleable.SharedElementProgressBar;
    public static final int[] TextTutorialView = R.styleable.TextTutorialView;
    public static final int[] TopMessageView = R.styleable.TopMessageView;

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
