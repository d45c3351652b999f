/*
 * An item decoration that reserves space below each child equal to the theme list divider's
 * intrinsic height and draws in that gap across the padded width. The last attached child gets a
 * shadow drawable there instead of the divider.
 */
package com.sysazo.local.bus.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.FileUtils;

public class SimpleDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private Drawable mShadow;

    public SimpleDivider(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mShadow = FileUtils.getAppDrawable(context, R.drawable.common_shadow);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts below the child's bottom margin; for example, child bottom 200,
            // margin 8 and divider height 2 give top 208 and bottom 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            // the last item gets the shadow instead of the divider
            if (childCount - 1 == i && mShadow != null) {
                mShadow.setBounds(left, top, right, bottom);
                mShadow.draw(c);
            } else {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item, including the last, gets a bottom offset of the divider height, which is also
        // the space the shadow fills.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
