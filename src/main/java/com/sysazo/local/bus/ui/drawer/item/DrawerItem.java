/*
 * Base view holder for one drawer row. setData stores the MenuItem and the listener, hides or
 * shows the row by setting its height, and shows the bottom divider for selected items. A click on
 * drawer_list_item passes this holder to the listener, and DrawerManager then reads
 * getDrawerItemId and getData from it. Subclasses draw the row content and implement setFocus.
 */
package com.sysazo.local.bus.ui.drawer.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.contents.drawermenu.MenuItem;
import com.sysazo.local.bus.au.gl.R;

public abstract class DrawerItem extends RecyclerView.ViewHolder {

    @BindView(R.id.drawer_list_item_divider_bottom)
    View mDividerBottom;

    /**
     * This stays null until setData runs, so clicks before then are ignored; the banner subclass
     * also reports load results through it.
     */
    protected DrawerItemListener mListener;

    private MenuItem mMenuItem = null;

    DrawerItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * メニューデータを取得する.
     */
    public MenuItem getData() {
        return mMenuItem;
    }

    @OnClick(R.id.drawer_list_item)
    public void onClickItemView() {
        if (mListener != null) {
            mListener.onDrawerItemSelected(this);
        }
    }

    /**
     * ドロワーメニュー押下時のIDを取得する.
     */
    public int getDrawerItemId() {
        // The item id serves as the row id that DrawerManager switches on. It is -1
        // before any data is set.
        return mMenuItem != null ? mMenuItem.getItemId() : -1;
    }


    /**
     * 表示データをセットします.
     *
     * @param item     メニューアイテム
     * @param listener リスナ
     */
    public void setData(MenuItem item, DrawerItemListener listener) {
        mMenuItem = item;
        mListener = listener;
        // This call needs itemView's layout params to be RecyclerView.LayoutParams, because
        // setVisible casts them.
        setVisible(item.isVisible());
        // 区切り線を追加する場合の処理
        mDividerBottom.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    public abstract void setFocus(boolean focus);

    /**
     * アイテムの表示/非表示の設定を行う.
     *
     * @param visible 表示/非表示
     */
    protected void setVisible(boolean visible) {
        ((RecyclerView.LayoutParams) itemView.getLayoutParams()).height = visible ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
    }

    /**
     * チェックボックスの状態を返す.
     *
     * @return チェックボックスの状態
     */
    public boolean isChecked() {
        // The base class reports false; only the check box row returns a live state.
        return false;
    }

    /**
     * アイテムが表示されているか否か.
     *
     * @return true:表示中 false:非表示
     */
    protected boolean isVisible() {
        // Only a height of exactly WRAP_CONTENT counts as visible, so a row collapsed to 0, or set
        // to any fixed height, reads as hidden.
        return ((RecyclerView.LayoutParams) itemView.getLayoutParams()).height == RecyclerView.LayoutParams.WRAP_CONTENT;
    }
}
