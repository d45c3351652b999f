/*
 * Models one drawer-menu entry read from XML attributes, plus runtime state that callers set
 * afterwards. The constructor takes id, title, icon, checked, visibility and action-view class
 * from the appcompat MenuItem styleable. It takes subtitle, action text and right icon from the
 * app's own Styleables.MenuItem by index. getType derives the row kind from the action-view class
 * name, while banner data, selection and action-text color change only through setters.
 */
package com.sysazo.contents.drawermenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sysazo.contents.remoteconfig.banner.DrawerBannerDataItem;
import com.sysazo.local.bus.Styleables;
import com.sysazo.local.bus.ui.drawer.item.DrawerItemNotificationAppealBanner;

import androidx.appcompat.R;

public class MenuItem {

    private int itemId;
    private String actionText = "";
    private int actionTextColorResId = 0;
    private CharSequence title;
    private CharSequence subtitle;
    private DrawerBannerDataItem bannerData;
    private int imageResId = 0;
    /**
     * Starts false and is changed only by setSelected; it is not read from XML.
     */
    private boolean selected = false;
    private int iconResId;
    /**
     * Starts from the XML checked attribute and may later be overwritten by setChecked.
     */
    private boolean checked;
    private boolean visible;
    /**
     * Fully qualified class name from actionViewClass; it is null when the attribute is absent,
     * which getType treats as DEFAULT.
     */
    private String viewClassName;
    private int rightIconResId;

    /**
     * Reads from two attribute sets. The group must already be constructed, because the visible
     * default comes from it.
     */
    public MenuItem(Context context, AttributeSet attrs, MenuGroup group) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItem);
        itemId = a.getResourceId(R.styleable.MenuItem_android_id, 0);
        title = a.getText(R.styleable.MenuItem_android_title);
        iconResId = a.getResourceId(R.styleable.MenuItem_android_icon, 0);
        checked = a.getBoolean(R.styleable.MenuItem_android_checked, false);
        // Defaults to the owning group's flag, so a hidden group hides every item lacking an
        // explicit value.
        visible = a.getBoolean(R.styleable.MenuItem_android_visible, group.isVisible());
        // Kept as a raw string so that getType can compare it against class names on each call.
        viewClassName = a.getString(R.styleable.MenuItem_actionViewClass);
        a.recycle();

        // The second read uses index constants into Styleables.MenuItem. The finally block
        // recycles the array even if one of the reads throws.
        TypedArray a2 = context.obtainStyledAttributes(attrs, Styleables.MenuItem);
        try {
            subtitle = a2.getString(24);
            // Becomes null when the attribute is absent, replacing the "" initializer. Callers of
            // getActionText must allow for null.
            actionText = a2.getString(16);
            rightIconResId = a2.getResourceId(22, 0);
        } finally {
            a2.recycle();
        }
    }

    public String getActionText() {
        return actionText;
    }

    public int getActionTextColorResId() {
        return actionTextColorResId;
    }

    public DrawerBannerDataItem getBannerData() {
        return bannerData;
    }

    public int getItemId() {
        return itemId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Compares the stored class name in turn against the ImageView, CheckBox and
     * DrawerItemNotificationAppealBanner class names. For example, an actionViewClass of
     * android.widget.CheckBox yields CHECK_BOX, while an empty or unlisted name yields DEFAULT.
     */
    public MenuItemType getType() {
        if (TextUtils.isEmpty(viewClassName)) {
            return MenuItemType.DEFAULT;
        }
        if (TextUtils.equals(viewClassName, ImageView.class.getName())) {
            return MenuItemType.BANNER;
        }
        if (TextUtils.equals(viewClassName, CheckBox.class.getName())) {
            return MenuItemType.CHECK_BOX;
        }
        if (TextUtils.equals(viewClassName, DrawerItemNotificationAppealBanner.class.getName())) {
            return MenuItemType.NOTIFICATION_BANNER;
        }

        return MenuItemType.DEFAULT;
    }

    public int getRightIconResId() {
        return rightIconResId;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setActionTextColorResId(int actionTextColorResId) {
        this.actionTextColorResId = actionTextColorResId;
    }

    public void setBannerData(DrawerBannerDataItem bannerData) {
        this.bannerData = bannerData;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setRightIconResId(int rightIconResId) {
        this.rightIconResId = rightIconResId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The row kinds that getType can return, one per recognized action-view class plus DEFAULT.
     */
    public enum MenuItemType {
        DEFAULT,
        CHECK_BOX,
        BANNER,
        NOTIFICATION_BANNER
    }

}
