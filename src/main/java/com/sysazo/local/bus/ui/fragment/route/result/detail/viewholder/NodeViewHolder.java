/*
 * Shows one node of a route result, the point between two sections, as a list row. The row holds
 * the departure time, name, node icon, colours of the lines before and after the node, a timetable
 * button and a stand number. The constructor attaches the map and timetable handlers, which read
 * mSectionItem at tap time, so set must run before any tap. A timetable tap either warns that the
 * next section's timetable is provisional, or builds a BusStopData from the node info and passes
 * it to the listener with the departure time.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.result.RouteResultUtils;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.SectionItem;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.route.RouteNodeInfoData;
import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.util.DateUtils;

import java.util.Date;

public class NodeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Callbacks raised by the map link and the timetable button. They are supplied through
     * setItemClickListener.
     */
    public interface OnItemClickListener {
        void onClickTimetable(@NonNull RouteSectionData sectionData, @Nullable BusStopData busStopData, @Nullable Date searchDepartureTime);

        void onClickSpot(@NonNull CoordinateData coord);
    }

    private final TextView mTime;
    private final TextView mName;
    private final ImageButton mTimetable;
    private final ImageView mNodeImage;
    private final View mPreLine;
    private final View mNextLine;
    private final TextView mStandNumber;

    private OnItemClickListener mListener;
    private SectionItem mSectionItem;

    public NodeViewHolder(@NonNull View itemView) {
        super(itemView);
        mTime = itemView.findViewById(R.id.route_result_node_time);
        mName = itemView.findViewById(R.id.route_result_node_name);
        // Does nothing when no listener is set or the node has no info, because the coordinate
        // comes from the node info.
        View mapLink = itemView.findViewById(R.id.route_result_node_map_link);
        mapLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && mSectionItem.getRouteSectionData().getNodeInfo() != null) {
                    mListener.onClickSpot(mSectionItem.getRouteSectionData().getNodeInfo().getCoord());
                }
            }
        });
        mTimetable = itemView.findViewById(R.id.route_result_node_timetable_link);
        mTimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 次の区間が仮時刻表の場合は表示しない
                if (mSectionItem.getRouteSectionData().hasProvisionalTimetableAtNextSection()) {
                    new MaterialDialog.Builder(view.getContext())
                            .title(R.string.route_search_result_node_timetable_warning_link)
                            .content(R.string.route_search_result_node_timetable_warning_message)
                            .cancelable(false)
                            .positiveText(R.string.common_text_ok).build().show();
                } else {
                    if (mListener != null && mSectionItem.getRouteSectionData().getNodeInfo() != null) {
                        RouteNodeInfoData nodeInfoData = mSectionItem.getRouteSectionData().getNodeInfo();
                        BusStopData busStopData = new BusStopData(nodeInfoData.getNodeId(), nodeInfoData.getName(), nodeInfoData.getCoord());
                        // Turns the ISO departure string into a Date by formatting it to the
                        // compact date-time form and parsing that back.
                        Date departureTime = DateUtils.parseCompactDateTime(DateUtils.toCompactDateTime(mSectionItem.getRouteSectionData().getDepartureTime()));
                        mListener.onClickTimetable(mSectionItem.getRouteSectionData(), busStopData, departureTime);
                    }
                }
            }
        });

        mPreLine = itemView.findViewById(R.id.route_result_node_pre_line);
        mNextLine = itemView.findViewById(R.id.route_result_node_next_line);
        mNodeImage = itemView.findViewById(R.id.node_image);
        mStandNumber = itemView.findViewById(R.id.route_result_node_stand_number);
    }

    public void set(@NonNull Context context, @NonNull ISectionItem item) {
        // Any item that is not a SectionItem is ignored, leaving the previous binding on screen.
        if (!(item instanceof SectionItem)) return;
        mSectionItem = (SectionItem) item;

        String departureTime = DateUtils.toTimeStringFromIso8601(mSectionItem.getRouteSectionData().getDepartureTime());
        mTime.setText(departureTime);
        if (mSectionItem.getRouteSectionData().getNodeInfo() != null) {
            mName.setText(mSectionItem.getRouteSectionData().getNodeInfo().getName());
        } else {
            // Cleared so a reused row doesn't show the previous node's name.
            mName.setText(null);
        }
        RouteSectionMethod preMethod = mSectionItem.getRouteSectionData().getPreMethod();
        RouteSectionMethod nextMethod = mSectionItem.getRouteSectionData().getNextMethod();
        // The bus-stop icon needs both methods to be known and at least one to be a bus. For
        // example, walk then bus gives the bus-stop icon, while a node with no previous method
        // gets the plain icon.
        if (preMethod != null && nextMethod != null && (preMethod.isBus() || nextMethod.isBus())) {
            mNodeImage.setImageResource(R.drawable.ic_node_bustop);
        } else {
            mNodeImage.setImageResource(R.drawable.ic_node);
        }
        mPreLine.setBackgroundColor(RouteResultUtils.getMethodColor(context, preMethod));
        mNextLine.setBackgroundColor(RouteResultUtils.getMethodColor(context, nextMethod));

        // For a provisional next timetable, the button is always shown with the warning icon.
        // Otherwise it appears only when the next leg is a bus.
        if (!mSectionItem.getRouteSectionData().hasProvisionalTimetableAtNextSection()) {
            if (nextMethod != null && nextMethod.isBus()) {
                mTimetable.setVisibility(View.VISIBLE);
                mTimetable.setImageResource(R.drawable.ic_list_timetable);
            } else {
                mTimetable.setVisibility(View.GONE);
            }
        } else {
            // 次の区間が仮時刻表なら警告アイコンに切り替える
            mTimetable.setVisibility(View.VISIBLE);
            mTimetable.setImageResource(R.drawable.ic_list_timetable_warning);
        }

        RouteNodeInfoData nodeInfo = mSectionItem.getRouteSectionData().getNodeInfo();
        String gateway = nodeInfo != null ? nodeInfo.getGateway() : null;
        // The stand number view is used only when the layout has it. It is shown only when the
        // node info has a gateway.
        if (mStandNumber != null) {
            if (gateway != null) {
                mStandNumber.setText(gateway);
                mStandNumber.setVisibility(View.VISIBLE);
            } else {
                mStandNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Until this is called, the map and timetable-list taps do nothing. The provisional warning
     * dialog still appears.
     */
    public void setItemClickListener(@NonNull OnItemClickListener listener) {
        mListener = listener;
    }
}
