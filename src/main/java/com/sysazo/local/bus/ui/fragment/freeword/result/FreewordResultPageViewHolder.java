/*
 * Draws one row of the spot list: it looks up its child views once, fills them from a SpotData on
 * each set call, and reports taps with the item and whether the row is filtered. When member-state
 * filtering is on, rows for non-premium users are drawn in disabled colours unless the page's type
 * is bus stop, and they are flagged filtered; the adapter passes the flag on so the fragment opens
 * an induction page instead of selecting the spot.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.FileUtils;
import com.sysazo.util.PremiumStatus;

class FreewordResultPageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final View mRootView;
    private final TextView mName;
    private final TextView mDistance;
    private final TextView mHighway;
    private final TextView mAddress;
    private final TextView mCategory;
    private final View mBottomDivider;
    private final View mBottomShadow;

    private Context mContext;
    private SpotData mCurrentItem;
    private OnItemClickListener mListener;
    /**
     * Set again on every bind because the holder is reused for other items.
     */
    private boolean isFiltered;
    private boolean isMemberStateFiltering;

    FreewordResultPageViewHolder(View itemView, boolean isMemberStateFiltering) {
        super(itemView);
        mContext = itemView.getContext();
        this.isMemberStateFiltering = isMemberStateFiltering;
        itemView.setOnClickListener(this);
        mRootView = itemView.findViewById(R.id.root_view);
        mName = itemView.findViewById(R.id.spot_list_name);
        mDistance = itemView.findViewById(R.id.spot_list_distance);
        mHighway = itemView.findViewById(R.id.spot_list_highway);
        mAddress = itemView.findViewById(R.id.spot_list_address);
        mCategory = itemView.findViewById(R.id.spot_list_category);
        mBottomDivider = itemView.findViewById(R.id.spot_list_divider);
        mBottomShadow = itemView.findViewById(R.id.spot_list_bottom_shadow);
    }

    interface OnItemClickListener {
        void onClick(SpotData data, boolean isFiltered);
    }

    /**
     * Reports the item from the latest set call, so the listener must be set before any tap; the
     * adapter sets it right after creating the holder.
     */
    @Override
    public void onClick(View v) {
        mListener.onClick(mCurrentItem, isFiltered);
    }

    /**
     * data must not be null, and spotType is the page's type from the adapter, not the item's own
     * type.
     */
    public void set(SpotType spotType, SpotData data, boolean bLast) {
        mCurrentItem = data;

        String category = mCurrentItem.getDisplayCategory(mContext);
        if (!TextUtils.isEmpty(category)) {
            mCategory.setText(SpotData.createCategoryDisplayName(mContext, category));
            mCategory.setVisibility(View.VISIBLE);
        } else {
            mCategory.setVisibility(View.GONE);
        }

        mName.setText(mCurrentItem.getName());

        // A distance of 0 or less, or an empty name, hides the distance.
        if (mCurrentItem.getDistance() > 0 && !TextUtils.isEmpty(mCurrentItem.getName())) {
            mDistance.setText(DisplayUtils.createDistanceString(mContext, data.getDistance()));
            mDistance.setVisibility(View.VISIBLE);
        } else {
            mDistance.setVisibility(View.GONE);
        }

        // Prefecture rows show no address; every other type shows it, even when it is empty.
        if (spotType == SpotType.PREFECTURE) {
            mAddress.setVisibility(View.GONE);
        } else {
            mAddress.setVisibility(View.VISIBLE);
            mAddress.setText(mCurrentItem.getAddress());
        }

        // The last data row trades its divider for a bottom shadow.
        mBottomDivider.setVisibility(bLast ? View.GONE : View.VISIBLE);
        mBottomShadow.setVisibility(bLast ? View.VISIBLE : View.GONE);

        // 会員状態によるフィルタリングを行う場合
        if (isMemberStateFiltering) {
            // 非課金状態の場合
            if (spotType != SpotType.BUS_STOP && !PremiumStatus.isPremium(mContext)) {
                // Both branches set the background and every text colour because a reused row may
                // still carry the other styling. The test uses the page's type, so all rows on a
                // page are filtered alike.
                mRootView.setBackgroundResource(R.color.list_induction_layout_bg);
                mName.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable));
                mDistance.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable_sub));
                mHighway.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable_sub));
                mAddress.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable_sub));
                mCategory.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable_sub));
                isFiltered = true;
            } else { // 課金状態あるいは種別がバス停
                mRootView.setBackgroundResource(R.drawable.selector_white_bg);
                mName.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark));
                mDistance.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark_sub));
                mHighway.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark_sub));
                mAddress.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark_sub));
                mCategory.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark_sub));
                isFiltered = false;
            }
        } else {
            // With filtering off the colours are not touched, so rows keep whatever the layout
            // gives them.
            isFiltered = false;
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

}
