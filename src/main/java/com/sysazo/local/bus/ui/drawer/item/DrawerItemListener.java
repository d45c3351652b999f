/*
 * A row reports a selection or a visibility change here, and asks for a full or single-position
 * redraw.
 */
package com.sysazo.local.bus.ui.drawer.item;

/**
 * ドロワーの行から一覧へ届く通知.
 */
public interface DrawerItemListener {

    void onDrawerItemSelected(DrawerItem item);

    void changeVisibility(DrawerItem item, boolean isVisible);

    void notifyDataSetChanged();

    void notifyItemChanged(int position);
}
