/*
 * Shows a bus route's stops as RecyclerView rows, followed by one footer row, and marks the
 * boarding stop, the alighting stop, the focused row and any buses running between stops. setData
 * finds the boarding and alighting indices by matching stop ids and formatted times. bindStopRow
 * uses those two indices to choose text colours, connecting-line colours and node icons.
 * createBusLocationInfo fills the space under each stop from a map keyed by adapter position.
 * Clicks go out through OnBusStopListClickListener. setData must run before setFocus(BusStopData)
 * or any binding, because both read the stop list without a null check.
 */
package com.sysazo.local.bus.ui.fragment.busstoplist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.buslocation.BusLocationDataInfo;
import com.sysazo.net.entity.buslocation.CongestionRate;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.FlavorType;

import java.util.Date;
import java.util.List;

/**
 * Holds its own boarding, alighting and focus indices. Every row's appearance is recomputed from
 * them on bind, so changing them needs a notify call to take effect on screen.
 */
class StopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks raised by row buttons, bus location entries and the footer.
     */
    interface OnBusStopListClickListener {
        void onClick(BusStopListData.BusStopListNode node, int index);

        void onClickTimetable(BusStopListData.BusStopListNode node);

        /**
         * Reached only from a bus location entry, and only when that entry's vehicle id is not
         * null.
         */
        void onClickRemain(@Nullable String busVehicleId);

        void onClickTaxi();

        void onClickCongestionDescription();
    }

    /**
     * Inner, non-static holder, so the constructor can read the adapter's mIsShowTimetableLink.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView fare;
        TextView busStopName;
        View preLine;
        View timetable;
        View nextLine;
        View nextLine2;
        ImageView focusBackgroundImage;
        ImageView node;
        ImageView targetNode;
        ViewGroup busLocationInfoLayout;
        /**
         * Both fields are filled in by bindStopRow on every bind, so a clicked row always reports
         * the node it currently shows.
         */
        OnBusStopListClickListener mListener;
        BusStopListData.BusStopListNode data;

        ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.time);
            preLine = view.findViewById(R.id.line_pre);
            nextLine = view.findViewById(R.id.line_next);
            nextLine2 = view.findViewById(R.id.line_next_2);
            node = view.findViewById(R.id.node);
            targetNode = view.findViewById(R.id.target_node);
            focusBackgroundImage = view.findViewById(R.id.node_focus);
            busStopName = view.findViewById(R.id.bus_stop_name);
            fare = view.findViewById(R.id.fare);
            // getAdapterPosition is read at click time rather than captured at creation, because
            // the holder is reused for other positions.
            view.findViewById(R.id.map).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(data, getAdapterPosition());
                    }
                }
            });
            timetable = view.findViewById(R.id.timetable);
            // Visibility is set once here and not on bind. This holds because the flag is only
            // assigned in the adapter constructor.
            timetable.setVisibility(mIsShowTimetableLink ? View.VISIBLE : View.GONE);
            timetable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClickTimetable(data);
                    }
                }
            });

            busLocationInfoLayout = view.findViewById(R.id.bus_stop_location_layout);
        }

        /**
         * Called on each bind. A later StopListAdapter.setListener reaches only rows bound after
         * it, since setListener sends no notify.
         */
        void setListener(OnBusStopListClickListener listener) {
            mListener = listener;
        }
    }

    /**
     * Footer row shown after the last stop, holding a taxi link and a congestion description link.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView, int height) {
            super(itemView);
            // Inflating with the parent and attachToRoot false gives the view RecyclerView layout
            // params, which this cast relies on.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The footer is never shorter than its layout's minimum height. For example, a minimum
            // of 48 with footerHeight 300 gives 300, while footerHeight 0 gives 48.
            layoutParams.height = Math.max(itemView.getMinimumHeight(), height);
            itemView.setLayoutParams(layoutParams);

            View taxi = itemView.findViewById(R.id.timetable_footer_taxi);
            // The taxi link appears and gets a click handler only in the official flavor;
            // otherwise it is removed from layout.
            if (FlavorType.isOfficial()) {
                taxi.setVisibility(View.VISIBLE);
                taxi.setOnClickListener(StopListAdapter.this::onTaxiFooterClick);
            } else {
                taxi.setVisibility(View.GONE);
            }

            itemView.findViewById(R.id.bus_stop_footer_congestion)
                    .setOnClickListener(StopListAdapter.this::onCongestionFooterClick);
        }
    }

    /**
     * View types returned by getItemViewType. The footer is always the last position.
     */
    private static final int ITEM_DEFAULT = 0;
    private static final int ITEM_FOOTER = 1;

    private final Context mContext;
    private final Resources mResources;
    private final LayoutInflater mInflater;
    private BusStopListData mBusStopList;
    private OnBusStopListClickListener mListener;
    /**
     * Boarding stop index. It defaults to 0 and is not reset in setData, so a list with no
     * matching stop keeps the previous value.
     */
    private int mStartBusStopIndex;
    /**
     * Row drawing the focus background. It starts at 0, so the first row is highlighted until
     * setFocus moves it.
     */
    private int mFocusIndex;
    private String mStartBusStopCode;
    private String mStartTime;

    private String mGoalTime = null;
    /**
     * Integer.MAX_VALUE means no alighting stop, so every row from the boarding stop onward counts
     * as part of the ride.
     */
    private int mGoalBusStopIndex = Integer.MAX_VALUE;
    private String mGoalBusStopCode;
    /**
     * Maps an adapter position to the buses drawn in the space below that stop. Positions with no
     * entry get only a connecting line.
     */
    private SparseArray<List<BusLocationDataInfo>> mLocationInfoList = new SparseArray<>();
    private boolean mIsShowTimetableLink;
    private int mFooterHeight;

    /**
     * Times are stored as colon-split strings so setData can compare them directly with the node
     * time strings. A null goalTime leaves mGoalTime null, and then no stop can match as the goal.
     */
    StopListAdapter(Context context, @Nullable String startBusStopCode, @Nullable String goalBusStopCode, Date startTime, @Nullable Date goalTime, boolean isShowTimetableLink, int footerHeight) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        mStartBusStopCode = startBusStopCode;
        mGoalBusStopCode = goalBusStopCode;
        // This string must match the format of BusStopListNode departure times, or no boarding
        // stop is found.
        mStartTime = DateUtils.formatDate(startTime, DateUtils.DateFormat.TIME_SPLIT_COLON);
        if (goalTime != null) {
            mGoalTime = DateUtils.formatDate(goalTime, DateUtils.DateFormat.TIME_SPLIT_COLON);
        }
        mIsShowTimetableLink = isShowTimetableLink;
        mFooterHeight = footerHeight;
    }

    /**
     * Replaces the stop list and recomputes the boarding and alighting indices.
     */
    void setData(BusStopListData busStopList) {
        mBusStopList = busStopList;

        // With neither a start code nor a start time there is nothing to match. The method returns
        // before notifyDataSetChanged, so the new list is only drawn on the next refresh.
        if (mStartBusStopCode == null && mStartTime == null) {
            return;
        }

        // Reset so that a previous goal does not survive when the new list has none.
        mGoalBusStopIndex = Integer.MAX_VALUE;
        for (int i = 0; i < mBusStopList.getItems().size(); i++) {
            final BusStopListData.BusStopListNode node = mBusStopList.getItems().get(i);
            // A stop is the boarding stop when it matches every start criterion that is set. If
            // the code is set and the time is null, only the id must match. A later match
            // overwrites an earlier one.
            if (!(mStartBusStopCode != null && !TextUtils.equals(node.getId(), mStartBusStopCode)
                    || mStartTime != null && !TextUtils.equals(node.getDepartureTime(), mStartTime))) {
                mStartBusStopIndex = i;
            } else if ((mGoalBusStopCode == null || TextUtils.equals(node.getId(), mGoalBusStopCode))
                    && node.getArrivalTime() != null && TextUtils.equals(node.getArrivalTime(), mGoalTime)) {
                // The goal test runs only on nodes that fail the start test, so one index is never
                // both start and goal. The loop stops at the first goal, so a start match after it
                // is never seen. For example, with mGoalTime null the arrival-time test always
                // fails, and the goal stays MAX_VALUE.
                mGoalBusStopIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new position-to-buses map and redraws every row.
     */
    void setBusLocationIndex(SparseArray<List<BusLocationDataInfo>> locationInfo) {
        // Clears the previous map in place, which also empties any reference obtained earlier from
        // getShowLocationIndexSet.
        mLocationInfoList.clear();
        mLocationInfoList = locationInfo;
        notifyDataSetChanged();
    }

    public void setListener(OnBusStopListClickListener listener) {
        mListener = listener;
    }

    /**
     * Moves focus to the row whose id matches the given stop. If several rows match, each one is
     * focused in turn and the last wins. A null stop leaves focus unchanged.
     */
    public void setFocus(BusStopData busStop) {
        if (busStop == null) {
            return;
        }
        for (int i = 0; i < mBusStopList.getItems().size(); i++) {
            final BusStopListData.BusStopListNode node = mBusStopList.getItems().get(i);
            if (TextUtils.equals(node.getId(), busStop.getId())) {
                setFocus(i);
            }
        }
    }

    /**
     * Moves focus to one row and redraws only the newly focused row and the previously focused
     * row.
     */
    void setFocus(int index) {
        // 同フォーカスの場合は更新しない
        int beforeIndex = mFocusIndex;
        if (beforeIndex == index) {
            return;
        }
        mFocusIndex = index;
        // 　更新に関わるものはフォーカス移動と無くなるもの
        notifyItemChanged(index);
        // The old row is redrawn so that its focus background is hidden.
        notifyItemChanged(beforeIndex);
    }

    /**
     * Row height in pixels, read from the given Resources rather than the adapter's own.
     */
    int getRowHeight(Resources resources) {
        return resources.getDimensionPixelOffset(R.dimen.bus_stop_list_row_height);
    }

    /**
     * Returns the live map, not a copy.
     */
    SparseArray<List<BusLocationDataInfo>> getShowLocationIndexSet() {
        return mLocationInfoList;
    }

    /**
     * Returns the boarding stop index found by setData.
     */
    int getTargetIndex() {
        return mStartBusStopIndex;
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer. Before setData the count is 0, so not even the footer
        // appears.
        return mBusStopList != null ? mBusStopList.getItems().size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 stops the count is 6, and position 5 is the footer.
        if (position == getItemCount() - 1) {
            return ITEM_FOOTER;
        }
        return ITEM_DEFAULT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Unknown view types fall back to a stop row.
        switch (viewType) {
            case ITEM_DEFAULT: {
                return new ViewHolder(mInflater.inflate(R.layout.row_bus_stop_list, parent, false));
            }
            case ITEM_FOOTER: {
                return new FooterViewHolder(mInflater.inflate(R.layout.row_bus_stop_list_footer, parent, false), mFooterHeight);
            }
            default: {
                return new ViewHolder(mInflater.inflate(R.layout.row_bus_stop_list, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // footerの場合は何もしない
        if (position == mBusStopList.getItems().size()) {
            // The footer index equals the stop count, and its holder needs no per-position data.
            // Every other position holds a ViewHolder, which makes the cast below valid.
            return;
        }
        bindStopRow((ViewHolder) holder, position);
    }

    /**
     * 対象アイコンの表示等のViewHolder処理
     *
     * @param holder   入れ物
     * @param position 表示駅の位置
     */
    private void bindStopRow(ViewHolder holder, int position) {
        final BusStopListData.BusStopListNode node = mBusStopList.getItems().get(position);

        // The last stop shows its arrival time because no departure follows it.
        if (position == mBusStopList.getItems().size() - 1) {
            holder.time.setText(node.getArrivalTime());
        } else {
            holder.time.setText(node.getDepartureTime());
        }

        holder.busStopName.setText(node.getName());

        // 路線に含まれているか否か
        boolean lineIncludeStop = !(position < mStartBusStopIndex || mGoalBusStopIndex < position);
        // A row is dark when start <= position <= goal. For example, with start 2 and goal 5, rows
        // 2 to 5 are dark, and rows 0, 1 and 6 onward are faded.
        if (lineIncludeStop) {
            // 路線に含まれるバス停のフォント色
            holder.busStopName.setTextColor(getColor(R.color.text_color_dark));
            holder.time.setTextColor(getColor(R.color.text_color_dark));
        } else {
            // 路線に含まれていないor通ったバス停のフォント色
            holder.busStopName.setTextColor(getColor(R.color.text_color_translate_dark));
            holder.time.setTextColor(getColor(R.color.text_color_translate_dark));
        }

        if (position == mStartBusStopIndex) {
            // 乗車バス停はTime,Nameを太字
            holder.busStopName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.time.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.busStopName.setTypeface(Typeface.DEFAULT);
            holder.time.setTypeface(Typeface.DEFAULT);
        }

        // The top row has no line above it. It stays INVISIBLE rather than GONE so the row layout
        // keeps its spacing.
        if (position == 0) {
            holder.preLine.setVisibility(View.INVISIBLE);
        } else {
            holder.preLine.setVisibility(View.VISIBLE);
            // The line above a row belongs to the ride only when the segment ends after the start.
            // With start 2 and goal 5, row 2's upper line is passed-coloured and row 5's is
            // default.
            final boolean isTargetLine = mStartBusStopIndex < position && position <= mGoalBusStopIndex;
            if (isTargetLine) {
                holder.preLine.setBackgroundColor(getColor(R.color.bus_stop_list_line_default));
            } else {
                holder.preLine.setBackgroundColor(getColor(R.color.bus_stop_list_line_passed));
            }
        }

        if (position == mBusStopList.getItems().size() - 1) {
            holder.nextLine.setVisibility(View.INVISIBLE);
        } else {
            holder.nextLine.setVisibility(View.VISIBLE);
            // The line below a row belongs to the ride only when the segment starts at or after
            // the start and before the goal. With start 2 and goal 5, row 2's lower line is
            // default and row 5's is passed-coloured.
            final boolean isTargetLine = mStartBusStopIndex <= position && position < mGoalBusStopIndex;
            if (isTargetLine) {
                holder.nextLine.setBackgroundColor(getColor(R.color.bus_stop_list_line_default));
            } else {
                holder.nextLine.setBackgroundColor(getColor(R.color.bus_stop_list_line_passed));
            }
        }

        // Boarding and alighting stops swap the plain node for a larger target icon. Both views
        // are set in every branch because recycled holders keep the previous row's state.
        if (position == mStartBusStopIndex) {
            // The start icon is used only when a goal code was given; otherwise the boarding stop
            // gets the current-stop icon.
            if (mGoalBusStopCode != null) {
                holder.targetNode.setImageResource(R.drawable.contents_ic_stop_list_bus_start);
            } else {
                // 路線情報が無い時点で現在地アイコンを表示
                holder.targetNode.setImageResource(R.drawable.contents_ic_bus_location_past_current_bus_stop);
            }
            holder.targetNode.setVisibility(View.VISIBLE);
            holder.node.setVisibility(View.GONE);
        } else if (position == mGoalBusStopIndex) {
            holder.targetNode.setImageResource(R.drawable.contents_ic_stop_list_bus_goal);
            holder.targetNode.setVisibility(View.VISIBLE);
            holder.node.setVisibility(View.GONE);
        } else {
            holder.targetNode.setVisibility(View.GONE);
            if (lineIncludeStop) {
                holder.node.setImageResource(R.drawable.contents_ic_bus_location_target_bus_stop);
            } else {
                holder.node.setImageResource(R.drawable.contents_ic_bus_location_passed_bus_stop);
            }
            holder.node.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE, so the row does not change size when the focus moves.
        holder.focusBackgroundImage.setVisibility(position == mFocusIndex ? View.VISIBLE : View.INVISIBLE);

        createBusLocationInfo(holder, position);

        // Stored after drawing so that the holder's click handlers report this node.
        holder.data = node;
        holder.setListener(mListener);
    }

    private void createBusLocationInfo(ViewHolder holder, int position) {
        // Holders are recycled, so the previous row's bus entries must be removed before new ones
        // are added.
        holder.busLocationInfoLayout.removeAllViews();
        holder.busLocationInfoLayout.setVisibility(View.VISIBLE);
        List<BusLocationDataInfo> datas = mLocationInfoList.get(position, null);
        // The last stop never shows buses, even if the map has an entry for it, because there is
        // no next stop for them to be heading to.
        if (datas == null || datas.size() < 1 || mBusStopList.getItems().size() - 1 <= position) {
            // データがない場合は線だけ表示
            View blankView = mInflater.inflate(R.layout.row_bus_stop_location_view, holder.busLocationInfoLayout, false);
            View line = blankView.findViewById(R.id.line_next_2);
            // Below the last stop there is nothing to connect to.
            if (mBusStopList.getItems().size() - 1 <= position) {
                line.setVisibility(View.INVISIBLE);
            } else if (position < mStartBusStopIndex || mGoalBusStopIndex <= position) {
                // 通過済み
                line.setVisibility(View.VISIBLE);
                // Uses goal <= position, like nextLine, because the gap below the goal stop lies
                // beyond the ride.
                line.setBackgroundColor(getColor(R.color.bus_stop_list_line_passed));
            } else {
                // 非通過済み
                line.setVisibility(View.VISIBLE);
                line.setBackgroundColor(getColor(R.color.bus_stop_list_line_default));
            }
            holder.busLocationInfoLayout.addView(blankView);
            return;
        }

        // One entry per bus, stacked in map order, each with its own copy of the connecting line.
        for (final BusLocationDataInfo info : datas) {
            final View view = mInflater.inflate(R.layout.row_bus_stop_location_view, holder.busLocationInfoLayout, false);

            view.findViewById(R.id.bus_location).setVisibility(View.VISIBLE);

            // 到着時間系
            TextView remainText = view.findViewById(R.id.bus_location_remain_minutes);
            View noRemainImage = view.findViewById(R.id.bus_location_no_remain);
            final String remainMinutes = info.getRemainingMinutes();
            // Without a prediction, both the minutes text and the no-remaining image are hidden.
            if (info.getHasArrivalPredictionTime()) {
                // Minutes are shown only for buses before the boarding stop that have a minutes
                // value. With a prediction, any other bus shows the no-remaining image instead.
                final boolean showRemainText = position < mStartBusStopIndex && remainMinutes != null;
                remainText.setVisibility(showRemainText ? View.VISIBLE : View.GONE);
                noRemainImage.setVisibility(showRemainText ? View.GONE : View.VISIBLE);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A bus with no vehicle id ignores taps on its arrival view.
                        if (info.getBusVehicleId() != null) {
                            mListener.onClickRemain(info.getBusVehicleId());
                        }
                    }
                };
                remainText.setText(remainMinutes);
                remainText.setOnClickListener(listener);
                noRemainImage.setOnClickListener(listener);

            } else {
                // 到着時間系はどちらも非表示
                remainText.setVisibility(View.GONE);
                noRemainImage.setVisibility(View.GONE);
            }

            // 混雑情報
            ImageView congestionView = view.findViewById(R.id.bus_location_congestion);
            // CongestionRate.find maps the raw value to an icon. NO_DATA hides the icon and makes
            // it inert.
            CongestionRate congestionRate = CongestionRate.find(info.getCongestionRate());
            if (congestionRate == CongestionRate.NO_DATA) {
                congestionView.setVisibility(View.GONE);
                congestionView.setOnClickListener(null);
            } else {
                congestionView.setImageResource(congestionRate.getIconRes());
                congestionView.setVisibility(View.VISIBLE);
                congestionView.setOnClickListener(this::onCongestionDescriptionClick);
            }

            // 行き先
            TextView destinationView = view.findViewById(R.id.bus_location_info);
            final String destination = info.getDestinationName();
            // Wraps the name in the destination format only when it has printable characters and
            // is not the default message text itself. Otherwise the default message is shown on
            // its own.
            if (!TextUtils.isEmpty(destination)
                    && TextUtils.isGraphic(destination)
                    && !TextUtils.equals(mContext.getString(R.string.timetable_bus_message_default), destination)) {
                destinationView.setText(mResources.getString(R.string.common_destination_name, destination));
            } else {
                destinationView.setText(R.string.timetable_bus_message_default);
            }

            // 次のバス停へ渡る線
            View line = view.findViewById(R.id.line_next_2);
            // Same rule as the blank view above, so the line looks the same whether or not buses
            // are drawn in the gap.
            if (mBusStopList.getItems().size() - 1 <= position) {
                line.setVisibility(View.INVISIBLE);
            } else if (position < mStartBusStopIndex || mGoalBusStopIndex <= position) {
                // 通過済み
                line.setVisibility(View.VISIBLE);
                line.setBackgroundColor(getColor(R.color.bus_stop_list_line_passed));
            } else {
                // 非通過済み
                line.setVisibility(View.VISIBLE);
                line.setBackgroundColor(getColor(R.color.bus_stop_list_line_default));
            }
            holder.busLocationInfoLayout.addView(view);
        }
    }

    /**
     * Resolves a colour resource through ContextCompat, using the adapter's context.
     */
    private int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    /**
     * Adapts the View.OnClickListener signature for the congestion icons on bus entries.
     */
    private void onCongestionDescriptionClick(View view) {
        onClickCongestionDescription();
    }

    private void onClickCongestionDescription() {
        if (mListener != null) {
            mListener.onClickCongestionDescription();
        }
    }

    /**
     * Footer click adapters. Both forward to listener calls that do nothing when no listener is
     * set.
     */
    private void onTaxiFooterClick(View view) {
        onClickTaxi();
    }

    private void onCongestionFooterClick(View view) {
        onClickCongestionDescription();
    }

    private void onClickTaxi() {
        if (mListener != null) {
            mListener.onClickTaxi();
        }
    }
}
