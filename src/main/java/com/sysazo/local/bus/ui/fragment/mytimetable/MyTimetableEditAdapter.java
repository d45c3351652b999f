/*
 * Keeps the cards in a list that the swipe and drag callbacks from ItemTouchHelperUtils change
 * directly, and shows each card as its stop name over one line per route direction. A swipe takes
 * the card out, records where it stood under its id, and reports it through onRemove; passing that
 * same card to insert puts it back at the recorded place, or at the end if the list is now
 * shorter. setTimetables replaces the whole list and drops every recorded place. getTimetables
 * renumbers the cards to match the shown order and returns the adapter's own list, not a copy.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.util.ItemTouchHelperUtils;
import com.sysazo.net.entity.railroad.RailRoadData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My Timetable cards in edit mode: drag to reorder, swipe to remove, tap to change a card's
 * routes. Nothing is stored here; the edit page writes the order and removals from
 * getTimetables.
 */
class MyTimetableEditAdapter extends RecyclerView.Adapter<MyTimetableEditAdapter.ViewHolder>
        implements ItemTouchHelperUtils.ItemTouchHelperListener {

    interface MyTimetableEditAdapterListener {
        void onClickEdit(MyTimetableData timetableData);

        void onRemove(MyTimetableData timetable);
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final MyTimetableEditAdapterListener mListener;
    private final List<MyTimetableData> mTimetables = new ArrayList<>();
    /** Where each removed card stood, so that an undo puts it back there. */
    private final Map<Long, Integer> mRemovedPositions = new HashMap<>();

    MyTimetableEditAdapter(Context context, MyTimetableEditAdapterListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    void setTimetables(List<MyTimetableData> timetables) {
        mTimetables.clear();
        mTimetables.addAll(timetables);
        // After a reload the recorded positions refer to a list that is gone, so they are dropped
        // and a later insert appends at the end instead.
        mRemovedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * The cards in their shown order, each card's index set to its place in it.
     */
    List<MyTimetableData> getTimetables() {
        for (int i = 0; i < mTimetables.size(); i++) {
            // This writes into the card objects themselves, so the stored index matches the
            // current drag order only after this method has run.
            mTimetables.get(i).setIndex(i);
        }
        return mTimetables;
    }

    void insert(MyTimetableData timetable) {
        // The entry is removed rather than read, so a second insert of the same id finds no
        // position and appends at the end.
        Integer position = mRemovedPositions.remove(timetable.getId());
        // Clamped to the current size. For example, a card removed at 4 when three cards are left
        // goes in at 3, which is the end.
        int at = position == null ? mTimetables.size() : Math.min(position, mTimetables.size());
        mTimetables.add(at, timetable);
        notifyItemInserted(at);
    }

    @Override
    public void onRemoved(int position) {
        MyTimetableData removed = mTimetables.remove(position);
        // Records the position the card held before it was removed, keyed by its id.
        mRemovedPositions.put(removed.getId(), position);
        if (mListener != null) {
            mListener.onRemove(removed);
        }
    }

    @Override
    public void onMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Remove and then add shifts the cards in between. Moving 0 to 2 in [A, B, C] gives [B, C,
        // A].
        mTimetables.add(to, mTimetables.remove(from));
    }

    @Override
    public int getItemCount() {
        return mTimetables.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_my_timetable_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.set(mTimetables.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mBusStopName;
        private final TextView mBusInfo;
        private MyTimetableData mTimetable;

        ViewHolder(View view) {
            super(view);
            mBusStopName = view.findViewById(R.id.bus_stop_name);
            mBusInfo = view.findViewById(R.id.my_timetable_edit_bus_info);
            // The listener is set once per holder and reads mTimetable when tapped, so a recycled
            // holder edits the card it is bound to now. The null check covers a tap before the
            // first bind.
            view.findViewById(R.id.edit).setOnClickListener(v -> {
                if (mListener != null && mTimetable != null) {
                    mListener.onClickEdit(mTimetable);
                }
            });
        }

        void set(MyTimetableData timetable) {
            mTimetable = timetable;
            mBusStopName.setText(timetable.getBusStopData().getName());
            // Each route is formatted through common_direction_name and the lines are joined with
            // newlines. A card with no routes shows empty text.
            List<String> directions = new ArrayList<>();
            for (RailRoadData railRoad : timetable.getRailRoadList()) {
                directions.add(mContext.getString(R.string.common_direction_name, railRoad.getDirectionName()));
            }
            mBusInfo.setText(TextUtils.join("\n", directions));
        }
    }
}
