/*
 * Binds the departure row of a route detail list. `set` reads a SectionItem's route section data
 * to show the departure time, the start stop name, the stand number, a timetable button and a line
 * colored by the next section's method. The two click handlers built in the constructor read the
 * item stored by `set`, so a click only has data once `set` has run. They forward to the listener
 * given by `setItemClickListener`. A provisional timetable on the next section makes the timetable
 * button show a warning dialog instead of calling the listener.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.SectionItem;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.route.RouteNodeInfoData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.FileUtils;

import java.util.Date;

public class StartViewHolder extends RecyclerView.ViewHolder {

    /**
     * Callbacks for the row's timetable and map buttons; the holder only builds their arguments
     * from the bound section.
     */
    public interface OnItemClickListener {
        void onClickTimetable(final BusStopData busStopData, final Date date);
        void onClickSpot(final CoordinateData coord);
    }

    /**
     * Item last accepted by `set`; it stays as before when `set` receives another ISectionItem
     * type.
     */
    @Nullable
    private SectionItem mSectionItem;
    @NonNull
    private final TextView mTime;
    @NonNull
    private final TextView mName;
    @NonNull
    private final ImageButton mTimetable;
    @NonNull
    private final TextView mStandNumber;

    /**
     * While null, the buttons call nothing; only the provisional timetable dialog can still
     * appear.
     */
    @Nullable
    private OnItemClickListener mListener;

    @NonNull
    private final View mLine;

    public StartViewHolder(View v) {
        super(v);

        mTime = v.findViewById(R.id.route_result_start_time);
        mName = v.findViewById(R.id.route_result_start_name);
        //時刻表リンク
        mTimetable = v.findViewById(R.id.route_result_start_timetable_link);
        mTimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the listener, so a provisional timetable shows the dialog even
                // when no listener is set.
                if (mSectionItem.getRouteSectionData().hasProvisionalTimetableAtNextSection()){
                    new MaterialDialog.Builder(v.getContext())
                            .title(R.string.route_search_result_node_timetable_warning_link)
                            .content(R.string.route_search_result_node_timetable_warning_message)
                            .cancelable(false)
                            .positiveText(R.string.common_text_ok)
                            .build()
                            .show();
                } else if (null != mListener && mSectionItem.getRouteSectionData().getNodeInfo() != null) {
                    RouteNodeInfoData nodeInfoData = mSectionItem.getRouteSectionData().getNodeInfo();
                    // Builds the stop from the node's id, name and coordinate for the timetable
                    // callback.
                    final BusStopData busStopData = new BusStopData(nodeInfoData.getNodeId(), nodeInfoData.getName(), nodeInfoData.getCoord());
                    // Formats the departure time into the compact form and parses it back, giving
                    // the Date the callback takes.
                    final Date departureTime = DateUtils.parseCompactDateTime(DateUtils.toCompactDateTime(mSectionItem.getRouteSectionData().getDepartureTime()));
                    mListener.onClickTimetable(busStopData, departureTime);
                }

            }
        });
        //地図リンク
        v.findViewById(R.id.route_result_start_map_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener or without node info for the section.
                if (null != mListener && mSectionItem.getRouteSectionData().getNodeInfo() != null) {
                    RouteNodeInfoData nodeInfoData = mSectionItem.getRouteSectionData().getNodeInfo();
                    mListener.onClickSpot(nodeInfoData.getCoord());
                }
            }
        });
        //乗り場番号
        mStandNumber = v.findViewById(R.id.route_result_start_stand_number);
        mLine = v.findViewById(R.id.line);
    }

    /**
     * Fills every view from the section data and keeps the item for the click handlers; the
     * context is used only to resolve line colors.
     */
    public void set(final Context context, final ISectionItem sectionItem) {
        //リストアイテム取得
        if (!(sectionItem instanceof SectionItem)) {
            // Any other item type leaves every view and the stored item from the previous bind
            // unchanged.
            return;
        }
        mSectionItem = (SectionItem) sectionItem;

        //発車時刻
        final String time = DateUtils.toTimeStringFromIso8601(mSectionItem.getRouteSectionData().getDepartureTime());
        mTime.setText(time);
        //出発地
        if (mSectionItem.getRouteSectionData().getNodeInfo() != null) {
            // Without node info, the name view keeps whatever text it already had.
            mName.setText(mSectionItem.getRouteSectionData().getNodeInfo().getName());
        }
        //時刻表リンク
        final RouteSectionMethod nextMethod = mSectionItem.getRouteSectionData().getNextMethod();
        // The timetable button shows only when the next section is a bus; a null or non-bus method
        // hides it.
        mTimetable.setVisibility(null != nextMethod && nextMethod.isBus() ? View.VISIBLE : View.GONE);
        //仮時刻表の場合は警告アイコンを表示
        if (mSectionItem.getRouteSectionData().hasProvisionalTimetableAtNextSection()) {
            mTimetable.setImageResource(R.drawable.ic_list_timetable_warning);
        } else {
            mTimetable.setImageResource(R.drawable.ic_list_timetable);
        }
        //乗り場番号
        final String standNumber = mSectionItem.getRouteSectionData().getNodeInfo() != null
                ? mSectionItem.getRouteSectionData().getNodeInfo().getGateway() : null;
        if (null != mStandNumber) {
            // A missing or empty gateway hides the stand number; a non-empty one is shown as text.
            if (null != standNumber && !standNumber.isEmpty()) {
                mStandNumber.setText(standNumber);
                mStandNumber.setVisibility(View.VISIBLE);
            } else {
                mStandNumber.setVisibility(View.GONE);
            }
        }
        //交通手段の色
        final RouteSectionMethod nextRouteSectionMethod = mSectionItem.getRouteSectionData().getNextMethod();
        // The line reflects the next section. No method or walking gives a transparent line, a bus
        // method gives the bus color, and every other method, such as train, gives the train
        // color.
        if (nextRouteSectionMethod == null || nextRouteSectionMethod == RouteSectionMethod.WALK) {
            mLine.setBackgroundColor(FileUtils.getAppColor(context, android.R.color.transparent));
        } else {
            if (nextRouteSectionMethod.isBus()) {
                mLine.setBackgroundColor(FileUtils.getAppColor(context, R.color.route_search_result_bus_line));
            } else {
                mLine.setBackgroundColor(FileUtils.getAppColor(context, R.color.route_search_result_train_line));
            }
        }
    }

    /**
     * May be null; the buttons then do nothing beyond the provisional warning.
     */
    public void setItemClickListener(@Nullable OnItemClickListener listener) {
        mListener = listener;
    }
}
