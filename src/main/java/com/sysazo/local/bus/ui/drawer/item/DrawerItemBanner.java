/*
 * Drawer row that shows a banner image. If the MenuItem has a banner URL, the image is loaded
 * remotely through ImageLoader; otherwise a local image resource is used, and with neither the
 * image is hidden. The remote load reports success or failure to onFinishLoading, which asks the
 * listener to change the row's visibility. The holder never resizes itself for that.
 */
package com.sysazo.local.bus.ui.drawer.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.sysazo.contents.drawermenu.MenuItem;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.ImageLoader;
import com.squareup.picasso.Callback;

/**
 * バナータイプのビューアイテム.
 */
public class DrawerItemBanner extends DrawerItem {

    @BindView(R.id.drawer_list_item_banner)
    ImageView mImageView;

    public DrawerItemBanner(View itemView) {
        super(itemView);
    }

    @Override
    public void setFocus(boolean focus) {
        // 処理なし
    }

    /**
     * 描画完了後に呼ばれる.
     *
     * @param loadingResult 描画成功可否
     */
    private void onFinishLoading(boolean loadingResult) {
        // すでに実行済みであれば処理しない
        if (isVisible() == loadingResult) {
            return;
        }

        if (mListener != null) {
            mListener.changeVisibility(this, loadingResult);
        }
    }

    @Override
    public void setData(final MenuItem menuItem, DrawerItemListener listener) {
        super.setData(menuItem, listener);
        // An item marked not visible gets no image and starts no load; the base setData has
        // already collapsed the row.
        if (!menuItem.isVisible()) {
            mImageView.setVisibility(View.GONE);
            return;
        }

        if (menuItem.getBannerData() != null && !TextUtils.isEmpty(menuItem.getBannerData().getUrl())) {
            mImageView.setVisibility(View.VISIBLE);
            // FIT_XY stretches the loaded image to fill the view's bounds in both directions.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(itemView.getContext())
                    .load(menuItem.getBannerData().getUrl())
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            onFinishLoading(true);
                        }

                        @Override
                        public void onError(Exception e) {
                            onFinishLoading(false);
                        }
                    });
        } else if (menuItem.getImageResId() != 0) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(menuItem.getImageResId());
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }
}
