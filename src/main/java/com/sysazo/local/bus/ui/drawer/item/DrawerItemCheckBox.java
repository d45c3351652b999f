/*
 * Drawer row with an icon, title, subtitle and check box. setData fills each part from the
 * MenuItem and hides the icon, title or subtitle when it has no value. setFocus swaps the row
 * background and title colour. isChecked reads the CheckBox widget itself, so callers get the
 * state shown on screen rather than the stored item value.
 */
package com.sysazo.local.bus.ui.drawer.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sysazo.contents.drawermenu.MenuItem;
import com.sysazo.local.bus.au.gl.R;

public class DrawerItemCheckBox extends DrawerItem {

    @BindView(R.id.drawer_list_item_click_area)
    View mBackground;
    @BindView(R.id.drawer_list_item_image)
    ImageView mImageView;
    @BindView(R.id.drawer_list_item_text)
    TextView mTextView;
    @BindView(R.id.drawer_list_item_sub_text)
    TextView mSubTextView;
    @BindView(R.id.drawer_list_item_check)
    CheckBox mCheckBox;

    public DrawerItemCheckBox(View itemView) {
        super(itemView);
    }

    @Override
    public void setFocus(boolean focus) {
        if (focus) {
            mBackground.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.drawer_item_bg_selected));
            mTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_green));
        } else {
            // When unfocused, this row's background becomes fully transparent, whereas the default
            // row restores its selector drawable.
            mBackground.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
            mTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark));
        }
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void setData(MenuItem item, DrawerItemListener listener) {
        super.setData(item, listener);
        mImageView.setImageResource(item.getIconResId());
        // An icon resource id of 0 hides the icon.
        mImageView.setVisibility(item.getIconResId() != 0 ? View.VISIBLE : View.GONE);
        mTextView.setText(item.getTitle());
        mTextView.setVisibility(!TextUtils.isEmpty(item.getTitle()) ? View.VISIBLE : View.GONE);
        mSubTextView.setText(item.getSubtitle());
        // An empty or missing subtitle hides the subtitle line, so the title takes the row on its
        // own.
        mSubTextView.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);

        // The check state is taken from the item's isChecked, and isChecked reports it back.
        mCheckBox.setChecked(item.isChecked());
    }

}
