package com.sysazo.util;

import android.view.View;

import com.sysazo.local.bus.au.gl.R;

public final class ViewPaddingUtils {

    /**
     * 受け取った View の左右の padding を page_frame_outside_padding のサイズに設定する。
     * 上下の padding はそのまま引き継ぐ。
     *
     * @param view 対象の View
     */
    public static void applyPageFramePadding(View view) {
        if (view == null) {
            return;
        }

        // The same pixel size goes on the left and right, and the top and bottom padding are kept
        // as they were.
        int paddingWidth = view.getResources().getDimensionPixelSize(R.dimen.page_frame_outside_padding);
        view.setPadding(paddingWidth, view.getPaddingTop(), paddingWidth, view.getPaddingBottom());
    }
}
