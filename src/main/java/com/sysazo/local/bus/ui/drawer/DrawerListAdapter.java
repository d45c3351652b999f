/*
 * Adapts the drawer menu to a RecyclerView. The constructor flattens all menu groups into one
 * ordered list, and each row's view type is chosen from its item's type. The setters look items up
 * by menu id, change them and ask the listener to refresh that row; that listener is the owning
 * DrawerListView, which drops refresh requests during layout. Focus is kept as a single menu id
 * and compared at bind time.
 */
package com.sysazo.local.bus.ui.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.drawermenu.MenuGroup;
import com.sysazo.contents.drawermenu.MenuItem;
import com.sysazo.contents.remoteconfig.banner.DrawerBannerDataItem;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.drawer.item.DrawerItem;
import com.sysazo.local.bus.ui.drawer.item.DrawerItemBanner;
import com.sysazo.local.bus.ui.drawer.item.DrawerItemCheckBox;
import com.sysazo.local.bus.ui.drawer.item.DrawerItemDefault;
import com.sysazo.local.bus.ui.drawer.item.DrawerItemListener;
import com.sysazo.local.bus.ui.drawer.item.DrawerItemNotificationAppealBanner;

import java.util.ArrayList;

class DrawerListAdapter extends RecyclerView.Adapter<DrawerItem> {

    private static final int VIEW_TYPE_DEFAULT = 0;

    private static final int VIEW_TYPE_BANNER = 1;

    private static final int VIEW_TYPE_CHECK_BOX = 2;

    private static final int VIEW_TYPE_NOTIFICATION_BANNER = 3;

    private LayoutInflater mLayoutInflater;

    private DrawerItemListener mListener;

    /**
     * Flattened rows in group order; adapter positions index directly into this list.
     */
    private ArrayList<MenuItem> mMenuItemList = new ArrayList<>();

    /**
     * Menu id of the focused row, compared in onBindViewHolder; it stays 0 until setFocusMenu is
     * called.
     */
    private int mFocusItemId;

    DrawerListAdapter(Context context, ArrayList<MenuGroup> menuGroupList,
            DrawerItemListener listener) {
        super();

        mLayoutInflater = LayoutInflater.from(context);
        mListener = listener;

        // Marks only the last item of each group as selected: for a group of three items, indices
        // 0 and 1 get false and index 2 gets true. A group with no items adds no rows.
        for (MenuGroup menuGroup : menuGroupList) {
            for (int i = 0; i < menuGroup.getItems().size(); i++) {
                MenuItem menuItem = (MenuItem) menuGroup.getItems().get(i);
                menuItem.setSelected((i == menuGroup.getItems()
                                             .size() - 1));
                mMenuItemList.add(menuItem);
            }
        }
    }

    /**
     * Linear scan that returns the first row with a matching id as a (position, item) pair, or
     * null when none matches. Every setter turns that null into a no-op.
     */
    private Pair<Integer, MenuItem> findItem(int menuId) {
        for (int i = 0; i < mMenuItemList.size(); i++) {
            if (menuId == mMenuItemList.get(i)
                                       .getItemId()) {
                return new Pair<>(i, mMenuItemList.get(i));
            }
        }
        return null;
    }

    void clearActionText(int menuId) {
        // Empty text and color 0 together mean no action text and no color change.
        setActionText(menuId, "", 0);
    }

    @Override
    public int getItemCount() {
        return mMenuItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions get -1, which onCreateViewHolder maps to the default layout
        // through its default branch.
        if (mMenuItemList.size() <= position) {
            return -1;
        }
        switch (mMenuItemList.get(position)
                             .getType()) {
            case BANNER:
                return VIEW_TYPE_BANNER;
            case CHECK_BOX:
                return VIEW_TYPE_CHECK_BOX;
            case NOTIFICATION_BANNER:
                return VIEW_TYPE_NOTIFICATION_BANNER;
            default:
                break;
        }
        return VIEW_TYPE_DEFAULT;
    }

    void setActionText(int menuId, String text, int colorResId) {
        final Pair<Integer, MenuItem> itemPair = findItem(menuId);
        if (itemPair != null) {
            itemPair.second.setActionText(text);
            itemPair.second.setActionTextColorResId(colorResId);
            // The listener refreshes only this position instead of the whole list.
            mListener.notifyItemChanged(itemPair.first);
        }
    }

    void setBannerInfo(int menuId, DrawerBannerDataItem dataItem) {
        final Pair<Integer, MenuItem> itemPair = findItem(menuId);
        if (itemPair != null) {
            itemPair.second.setBannerData(dataItem);
            mListener.notifyItemChanged(itemPair.first);
        }
    }

    void setChecked(int menuId, boolean isChecked) {
        final Pair<Integer, MenuItem> itemPair = findItem(menuId);
        if (itemPair != null) {
            itemPair.second.setChecked(isChecked);
            mListener.notifyItemChanged(itemPair.first);
        }
    }

    /**
     * Focus can move between any two rows, so the whole list is refreshed rather than a single
     * item.
     */
    void setFocusMenu(int menuId) {
        mFocusItemId = menuId;
        mListener.notifyDataSetChanged();
    }

    void setRightIcon(int menuId, int iconResId) {
        final Pair<Integer, MenuItem> itemPair = findItem(menuId);
        if (itemPair != null) {
            itemPair.second.setRightIconResId(iconResId);
            mListener.notifyItemChanged(itemPair.first);
        }
    }

    void setVisible(int menuId, boolean visible) {
        final Pair<Integer, MenuItem> itemPair = findItem(menuId);
        if (itemPair != null) {
            itemPair.second.setVisible(visible);
            mListener.notifyItemChanged(itemPair.first);
        }
    }

    @Override
    public void onBindViewHolder(DrawerItem holder, int position) {
        // Ignores stale positions; a null entry leaves the holder showing its previous data.
        if (mMenuItemList.size() <= position) {
            return;
        }
        final MenuItem item = mMenuItemList.get(position);
        if (item != null) {
            holder.setData(item, mListener);
            holder.setFocus(item.getItemId() == mFocusItemId);
        }
    }

    @Override
    public DrawerItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each view type gets its own layout and holder class; any other value, including -1,
        // falls through to the default row.
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                view = mLayoutInflater.inflate(R.layout.drawer_list_item_banner, parent, false);
                return new DrawerItemBanner(view);
            case VIEW_TYPE_CHECK_BOX:
                view = mLayoutInflater.inflate(R.layout.drawer_list_item_check_box, parent, false);
                return new DrawerItemCheckBox(view);
            case VIEW_TYPE_NOTIFICATION_BANNER:
                view = mLayoutInflater.inflate(R.layout.drawer_list_item_notification_appeal_banner, parent, false);
                return new DrawerItemNotificationAppealBanner(view);
            case VIEW_TYPE_DEFAULT:
            default:
                view = mLayoutInflater.inflate(R.layout.drawer_list_item_default, parent, false);
                return new DrawerItemDefault(view);
        }
    }
}
