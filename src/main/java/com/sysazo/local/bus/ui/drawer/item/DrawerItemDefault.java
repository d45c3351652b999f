/*
 * Standard drawer row with an icon, title, action label such as NEW, subtitle and right icon. Each
 * part is shown only when the MenuItem supplies a non-zero resource or non-empty text. setFocus
 * highlights the row with a selected background and green title, and removes the highlight by
 * restoring the drawer_selector drawable and the dark title colour.
 */
package com.sysazo.local.bus.ui.drawer.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sysazo.contents.drawermenu.MenuItem;
import com.sysazo.local.bus.au.gl.R;

public class DrawerItemDefault extends DrawerItem {

    @BindView(R.id.drawer_list_item_image)
    ImageView mImageView;
    @BindView(R.id.drawer_list_item_text)
    TextView mTextView;
    @BindView(R.id.drawer_list_item_click_area)
    View mBackground;
    @BindView(R.id.drawer_list_item_action_text)
    TextView mActionText;
    @BindView(R.id.drawer_list_item_sub_text)
    TextView mSubTextView;
    @BindView(R.id.drawer_list_item_right_icon)
    ImageView mRightIcon;

    public DrawerItemDefault(View itemView) {
        super(itemView);
    }

    @Override
    public void setFocus(boolean focus) {
        if (focus) {
            mBackground.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.drawer_item_bg_selected));
            mTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_green));
        } else {
            // The unfocused state restores a drawable resource rather than a flat colour.
            mBackground.setBackgroundResource(R.drawable.drawer_selector);
            mTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark));
        }
    }

    @Override
    public void setData(MenuItem item, DrawerItemListener listener) {
        super.setData(item, listener);

        // アイコン
        mImageView.setImageResource(item.getIconResId());
        // An icon id of 0 hides the icon; the same 0-means-hidden rule applies to the right icon
        // below.
        mImageView.setVisibility(item.getIconResId() != 0 ? View.VISIBLE : View.GONE);
        // メニュータイトル
        mTextView.setText(item.getTitle());
        mTextView.setVisibility(!TextUtils.isEmpty(item.getTitle()) ? View.VISIBLE : View.GONE);
        // アクションテキスト（NEW用）
        if (!TextUtils.isEmpty(item.getActionText())) {
            mActionText.setText(item.getActionText());
            // The action label's colour is set only when a colour resource is given; with 0, the
            // label keeps whatever colour this view already had.
            if (item.getActionTextColorResId() != 0) {
                mActionText.setTextColor(ContextCompat.getColor(mImageView.getContext(), item.getActionTextColorResId()));
            }
            mActionText.setVisibility(View.VISIBLE);
        } else {
            // With no action text the label is hidden and its old text is left in place; it is not
            // shown again until new text is set.
            mActionText.setVisibility(View.GONE);
        }
        // サブテキスト
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            mSubTextView.setText(item.getSubtitle());
            mSubTextView.setVisibility(View.VISIBLE);
        } else {
            mSubTextView.setVisibility(View.GONE);
        }
        // The right icon is set even when the id is 0, and it is hidden in that case.
        int layoutResId = item.getRightIconResId();
        mRightIcon.setImageResource(layoutResId);
        mRightIcon.setVisibility(layoutResId == 0 ? View.GONE : View.VISIBLE);
    }
}
