/*
 * Binds the arrival row of a route detail list from a SectionItem: the arrival time, the node
 * name, a connector line colored by the mode used to reach the goal, an arrival weather icon and a
 * map link. set returns early for any other ISectionItem type and leaves the views as they were.
 * The map link's listener is replaced on every bind. On a tap it sends the node coordinate to the
 * OnItemClickListener, which is read at tap time.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.SectionItem;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.FileUtils;

public class GoalViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTime;
    private final TextView mName;
    private final View mLine;
    private final ImageView mWeatherImage;
    private final View mMap;
    private OnItemClickListener mListener;

    public GoalViewHolder(View itemView) {
        super(itemView);

        mTime = itemView.findViewById(R.id.route_result_goal_time);
        mName = itemView.findViewById(R.id.route_result_goal_name);
        mLine = itemView.findViewById(R.id.line);
        mWeatherImage = itemView.findViewById(R.id.route_result_goal_weather);
        mMap = itemView.findViewById(R.id.route_result_goal_map_link);
    }

    /**
     * context supplies colors and the drawable lookup. data may be null, and then the weather icon
     * keeps whatever it showed before.
     */
    public void set(Context context, final ISectionItem sectionItem, RouteResultDetailData data) {
        if (!(sectionItem instanceof SectionItem)) {
            return;
        }

        // The arrival time comes as an ISO 8601 string and is shown in the time format that
        // DateUtils produces.
        String time = DateUtils.toTimeStringFromIso8601(((SectionItem) sectionItem).getRouteSectionData().getArrivalTime());
        mTime.setText(time);

        // Without node info, the name view keeps the text it had from an earlier bind.
        if (((SectionItem) sectionItem).getRouteSectionData().getNodeInfo() != null) {
            mName.setText(((SectionItem) sectionItem).getRouteSectionData().getNodeInfo().getName());
        }

        // 手段を見て線の色を変更する
        RouteSectionMethod method = ((SectionItem) sectionItem).getRouteSectionData().getPreMethod();
        // A missing method or walking gives a transparent line. Any bus method uses the bus line
        // color, and every other method uses the train line color.
        if (method != null && method != RouteSectionMethod.WALK) {
            if (method.isBus()) {
                mLine.setBackgroundColor(FileUtils.getAppColor(context, R.color.route_search_result_bus_line));
            } else {
                mLine.setBackgroundColor(FileUtils.getAppColor(context, R.color.route_search_result_train_line));
            }
        } else {
            mLine.setBackgroundColor(FileUtils.getAppColor(context, android.R.color.transparent));
        }

        if (data != null && data.getWeather() != null && data.getWeather().getArrival() != null) {
            String iconName = data.getWeather().getArrival().getIconName();
            // The icon is found by name among the app package's drawables, so the weather icon
            // name has to match a drawable resource name.
            int iconResource = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            mWeatherImage.setImageDrawable(ContextCompat.getDrawable(context, iconResource));
        }

        mMap.setOnClickListener(view -> {
            // Node info is checked again at tap time, so for a goal without node info a tap on the
            // map link does nothing.
            if (mListener != null && ((SectionItem) sectionItem).getRouteSectionData().getNodeInfo() != null) {
                mListener.onClickSpot(((SectionItem) sectionItem).getRouteSectionData().getNodeInfo().getCoord());
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClickSpot(CoordinateData coord);
    }
}
