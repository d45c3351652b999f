/*
 * Shows each alarm in a row whose tap toggles that alarm in a shared selection set. Every change
 * to the list or the selection ends in notifyCheckStatus, which reports the selected count and
 * whether all alarms are selected. Bulk changes also rebind every row, while a single tap updates
 * only its own check box. Rows read their checked state from the set on each bind, so a recycled
 * row never keeps another alarm's check.
 */
package com.sysazo.local.bus.ui.fragment.timetable.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.local.bus.au.gl.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The registered alarms with a check box each, for deleting several at once. The selection holds
 * AlarmData, whose equality is the alarm's key, so it follows the alarm and not the row.
 */
class AlarmDeleteAdapter extends RecyclerView.Adapter<AlarmDeleteAdapter.ViewHolder> {

    /**
     * Receives the number of selected alarms and whether every listed alarm is selected; an empty
     * list is never reported as all selected.
     */
    interface OnHistoryAdapterListener {
        void onCheckStatusChanged(int selectedNum, boolean isAllCheck);
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final OnHistoryAdapterListener mListener;
    private ArrayList<AlarmData> mAlarmDataList = new ArrayList<>();
    /**
     * A row is checked exactly when its alarm is in this set.
     */
    private HashSet<AlarmData> mSelectedAlarmList = new HashSet<>();

    AlarmDeleteAdapter(Context context, OnHistoryAdapterListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    void setAlarmDataList(ArrayList<AlarmData> list) {
        mAlarmDataList = list;
        // Alarms deleted meanwhile no longer count as selected.
        mSelectedAlarmList.retainAll(list);
        notifyCheckStatus();
        notifyDataSetChanged();
    }

    ArrayList<AlarmData> getAlarmDataList() {
        return mAlarmDataList;
    }

    /**
     * Adopts the given set itself rather than a copy, so later taps add to and remove from the
     * caller's set.
     */
    void setSelectedAlarmList(HashSet<AlarmData> list) {
        mSelectedAlarmList = list;
        notifyCheckStatus();
        notifyDataSetChanged();
    }

    /**
     * Returns the live set; changing it directly neither notifies the listener nor rebinds rows.
     */
    HashSet<AlarmData> getSelectedAlarmList() {
        return mSelectedAlarmList;
    }

    void clearSelectedList() {
        mSelectedAlarmList.clear();
        notifyCheckStatus();
        notifyDataSetChanged();
    }

    /**
     * Selects every alarm, or none when all were selected.
     */
    void onAllChangeButtonClick() {
        // Decided before clearing: with 3 alarms and 3 selected the set ends empty, and with 2 of
        // 3 selected it ends holding all 3. On an empty list 0 equals 0, so nothing is added.
        boolean allSelected = mSelectedAlarmList.size() == mAlarmDataList.size();
        mSelectedAlarmList.clear();
        if (!allSelected) {
            mSelectedAlarmList.addAll(mAlarmDataList);
        }
        notifyCheckStatus();
        notifyDataSetChanged();
    }

    private void notifyCheckStatus() {
        if (mListener != null) {
            mListener.onCheckStatusChanged(mSelectedAlarmList.size(),
                    !mAlarmDataList.isEmpty() && mSelectedAlarmList.size() == mAlarmDataList.size());
        }
    }

    @Override
    public int getItemCount() {
        return mAlarmDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_alarm_delete, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.set(mAlarmDataList.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CheckBox mCheckBox;
        private final TextView mTime;
        private final TextView mBusStopName;
        private final TextView mDirectionName;
        private AlarmData mAlarm;

        ViewHolder(View view) {
            super(view);
            // The whole row toggles the selection, not only the check box.
            view.setOnClickListener(this);
            mCheckBox = view.findViewById(R.id.check_box);
            mTime = view.findViewById(R.id.time);
            mBusStopName = view.findViewById(R.id.bus_stop_name);
            mDirectionName = view.findViewById(R.id.direction_name);
        }

        void set(AlarmData alarm) {
            mAlarm = alarm;
            mTime.setText(alarm.getDiagram().getTime());
            mBusStopName.setText(alarm.getBusStop().getName());
            mDirectionName.setText(mContext.getString(R.string.common_direction_name, alarm.getDiagram().getLink().getDirectionName()));
            mCheckBox.setChecked(mSelectedAlarmList.contains(alarm));
        }

        @Override
        public void onClick(View v) {
            // A row tapped before its first bind has no alarm to toggle.
            if (mAlarm == null) {
                return;
            }
            // The new state is the opposite of what the box shows, which set() took from the
            // selection.
            boolean checked = !mCheckBox.isChecked();
            mCheckBox.setChecked(checked);
            if (checked) {
                mSelectedAlarmList.add(mAlarm);
            } else {
                mSelectedAlarmList.remove(mAlarm);
            }
            // Only the listener is told, because the tapped box is already updated and needs no
            // rebind.
            notifyCheckStatus();
        }
    }
}
