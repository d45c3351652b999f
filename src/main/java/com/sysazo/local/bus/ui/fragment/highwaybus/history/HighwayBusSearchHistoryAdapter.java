/*
 * Shows saved highway bus search conditions as a list and reports taps back to a listener. The
 * owner supplies the listener at construction and later the full list through setSearchHistory.
 * Each bound row formats one condition into a route line and a date-plus-time-zone line. It also
 * attaches a click listener that passes that same condition object through onClickItem.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HighwayBusSearchHistoryAdapter extends RecyclerView.Adapter<HighwayBusSearchHistoryAdapter.ViewHolder> {

    public interface HistoryAdapterListener {
        void onItemSelected(HighwayBusSearchCondition searchCondition);
    }

    /**
     * Starts empty, so no rows show before the first setSearchHistory call.
     */
    private List<HighwayBusSearchCondition> mSearchHistory = new ArrayList<>();
    private HistoryAdapterListener mListener;

    HighwayBusSearchHistoryAdapter(HistoryAdapterListener listener) {
        mListener = listener;
    }

    /**
     * With a null listener, taps do nothing.
     */
    private void onClickItem(HighwayBusSearchCondition searchCondition) {
        if (mListener == null) {
            return;
        }

        mListener.onItemSelected(searchCondition);
    }

    @Override
    public int getItemCount() {
        return mSearchHistory.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, and notifyDataSetChanged redraws every
     * row.
     */
    void setSearchHistory(List<HighwayBusSearchCondition> searchConditions) {
        mSearchHistory = searchConditions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.setHistory(mSearchHistory.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = inflater.inflate(R.layout.setting_route_history_list_item, parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.route_history_name)
        TextView mName;

        @BindView(R.id.route_history_time)
        TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A row whose start or goal is missing or has an empty name is shown blank, with no click
         * listener.
         */
        public void setHistory(final HighwayBusSearchCondition searchCondition) {
            if (searchCondition.start == null || searchCondition.goal == null
                    || TextUtils.isEmpty(searchCondition.start.getName())
                    || TextUtils.isEmpty(searchCondition.goal.getName())) {
                mName.setText(null);
                mTime.setText(null);
                // Holders are reused, so clearing the listener stops a blank row from still
                // opening the condition of the row it last showed.
                itemView.setOnClickListener(null);
                return;
            }
            Context context = itemView.getContext();

            mName.setText(context.getString(R.string.common_bus_line, searchCondition.start.getName(), searchCondition.goal.getName()));

            // The second line reads as the slash-split date, a space, then the time zone's label
            // from resources.
            String dateString = DateUtils.formatDate(searchCondition.date, DateUtils.DateFormat.DATE_SPLIT_SLASH);
            String timeString = searchCondition.timeZone.getString(context.getResources());

            mTime.setText(dateString + " " + timeString);

            // The listener captures this row's condition, so a tap sends the very object the list
            // holds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(searchCondition);
                }
            });
        }
    }
}
