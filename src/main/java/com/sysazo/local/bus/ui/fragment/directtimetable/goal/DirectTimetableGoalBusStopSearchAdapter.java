/*
 * Lists the stops that the owner hands over through setShowDirectBusStopList and redraws every row
 * each time that list is replaced. Each bind compares a stop's kana row with the previous stop's,
 * so the list has to be sorted by kana row already for each heading to appear once. Taps do not
 * change the adapter. They only pass the bound stop to the listener given at construction.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.goal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.busstop.BusStopDirectionDataList;

import java.util.ArrayList;

/**
 * The stops reachable without a change from the start stop: name and reading, with the kana row
 * shown above the first stop of each row. A tap chooses the stop as the goal.
 */
class DirectTimetableGoalBusStopSearchAdapter extends RecyclerView.Adapter<DirectTimetableGoalBusStopSearchAdapter.ViewHolder> {

    /**
     * Receives the stop the user tapped, as it was in the list at bind time.
     */
    interface OnSelectGoalListener {
        void onSelect(BusStopDirectionDataList.BusStopDirectionData goalBusStopData);
    }

    private final LayoutInflater mInflater;
    private final OnSelectGoalListener mListener;
    /**
     * Starts empty, so the count is 0 and isDataEmpty is true before the first list arrives.
     */
    private ArrayList<BusStopDirectionDataList.BusStopDirectionData> mShowList = new ArrayList<>();

    DirectTimetableGoalBusStopSearchAdapter(Context context, OnSelectGoalListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws everything. The list must not be
     * null, because getItemCount and isDataEmpty call it directly.
     */
    void setShowDirectBusStopList(ArrayList<BusStopDirectionDataList.BusStopDirectionData> list) {
        mShowList = list;
        notifyDataSetChanged();
    }

    boolean isDataEmpty() {
        return mShowList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mShowList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_direct_timetable_goal_bus_stop, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BusStopDirectionDataList.BusStopDirectionData data = mShowList.get(position);
        String kanaRow = data.getNodeKanaRow();
        // Worked example: with kana rows A, A, K, positions 0 and 2 are the first of their row,
        // and position 1 is not.
        boolean firstOfRow = position == 0 || !TextUtils.equals(kanaRow, mShowList.get(position - 1).getNodeKanaRow());
        // An empty or null kana row never shows a heading. The text is still set so that a
        // recycled row does not keep an old heading.
        holder.mIndexKey.setVisibility(firstOfRow && !TextUtils.isEmpty(kanaRow) ? View.VISIBLE : View.GONE);
        holder.mIndexKey.setText(kanaRow);
        holder.mName.setText(data.getName());
        holder.mRuby.setText(data.getNodeRuby());
        // The click handler is set again on each bind, so a recycled row selects the stop it shows
        // now. A null listener makes taps do nothing.
        holder.mItem.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelect(data);
            }
        });
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the view tree.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mIndexKey;
        final View mItem;
        final TextView mName;
        final TextView mRuby;

        ViewHolder(View view) {
            super(view);
            mIndexKey = view.findViewById(R.id.row_index_key);
            mItem = view.findViewById(R.id.item_view);
            mName = view.findViewById(R.id.bus_stop_name);
            mRuby = view.findViewById(R.id.bus_stop_ruby);
        }
    }
}
