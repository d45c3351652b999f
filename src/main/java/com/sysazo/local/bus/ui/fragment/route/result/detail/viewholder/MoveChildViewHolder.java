/*
 * Binds one intermediate stop row in an expanded station list. It shows two line segments tinted
 * with the color for the item's travel method, a stop name colored by whether the stop is passed,
 * and a spacer shown only under the last stop. Taps are passed to onClick with the item from the
 * most recent bind.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.result.RouteResultUtils;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.StationListSectionItem;
import com.sysazo.net.entity.route.StopNode;
import com.sysazo.util.FileUtils;

public class MoveChildViewHolder extends RecyclerView.ViewHolder {

    private final View mLine;
    private final View mDummyLine;
    private final View mSpacer;
    private final TextView mStationName;
    private StationListSectionItem mSectionItem;

    public MoveChildViewHolder(View itemView) {
        super(itemView);

        mLine = itemView.findViewById(R.id.route_result_move_child_line);
        mDummyLine = itemView.findViewById(R.id.route_result_move_child_line_dummy);
        mSpacer = itemView.findViewById(R.id.spacer);
        mStationName = itemView.findViewById(R.id.route_result_move_child_station_name);

        // mSectionItem is read when the tap happens. It is therefore the item bound last, or null
        // if no StationListSectionItem has been bound yet.
        itemView.setOnClickListener(view -> MoveChildViewHolder.this.onClick(mSectionItem));
    }

    public void set(Context context, ISectionItem sectionItem) {
        // Other item types return early and leave the earlier binding, including mSectionItem,
        // unchanged.
        if (!(sectionItem instanceof StationListSectionItem)) {
            return;
        }
        mSectionItem = ((StationListSectionItem) sectionItem);

        mLine.setBackgroundColor(RouteResultUtils.getMethodColor(context, ((StationListSectionItem) sectionItem).getMethod()));
        // The real line and the dummy line both take the same color from RouteResultUtils for the
        // item's method.
        mDummyLine.setBackgroundColor(RouteResultUtils.getMethodColor(context, mSectionItem.getMethod()));

        StopNode station = mSectionItem.getStation();
        // Both branches set a color, so a recycled row never keeps the text color of a stop it
        // showed before.
        if (station.isPassed()) {
            mStationName.setTextColor(FileUtils.getAppColor(context, R.color.text_color_primary_sub));
        } else {
            mStationName.setTextColor(FileUtils.getAppColor(context, R.color.text_color_dark_sub));
        }

        mStationName.setText(station.getName());

        // The spacer follows isLast on every bind, so extra room appears only under the final
        // stop.
        mSpacer.setVisibility(mSectionItem.isLast() ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives every row tap together with the bound item. Its body is empty here, and because it
     * is protected it can be overridden to act on taps.
     */
    protected void onClick(StationListSectionItem station) {

    }
}
