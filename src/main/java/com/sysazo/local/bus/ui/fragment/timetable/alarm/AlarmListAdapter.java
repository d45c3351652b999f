/*
 * Keeps its own copy of the alarms and binds one row per alarm. Tapping a row's alarm icon opens a
 * popup menu whose items call the matching request method with the alarm and the position they had
 * when the menu opened. Only one popup is kept at a time: opening another one or pausing the
 * fragment dismisses the current one.
 */
package com.sysazo.local.bus.ui.fragment.timetable.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.local.bus.au.gl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered departure alarms, one row each: departure time, stop, direction, day type and how
 * many minutes before it the alarm rings. A row's menu asks to change the departure, change the
 * minutes or delete the alarm; the list page decides what each request does.
 */
class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Filled by copying in setResult, so later changes to the caller's list do not reach the rows.
     */
    private final List<AlarmData> mAlarmList = new ArrayList<>();
    private PopupMenu mPopupMenu;

    AlarmListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    void requestChangeDiagram(AlarmData alarm, int position) {
    }

    void requestChangeTimeInterval(AlarmData alarm, int position) {
    }

    void requestDelete(AlarmData alarm, int position) {
    }

    void setResult(List<AlarmData> alarmList) {
        mAlarmList.clear();
        mAlarmList.addAll(alarmList);
        notifyDataSetChanged();
    }

    /**
     * Removes one row with the removal animation instead of a full rebind; position must be a
     * current index, or ArrayList throws IndexOutOfBoundsException.
     */
    void remove(int position) {
        mAlarmList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Closes a row menu left open, so that it does not act on a list the page reloads on resume.
     */
    void onFragmentPause() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
    }

    @Override
    public int getItemCount() {
        return mAlarmList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_alarm_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.set(mAlarmList.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTime;
        private final TextView mBusStopName;
        private final TextView mDirectionName;
        private final TextView mDayType;

        ViewHolder(View view) {
            super(view);
            mTime = view.findViewById(R.id.time);
            mBusStopName = view.findViewById(R.id.bus_stop_name);
            mDirectionName = view.findViewById(R.id.direction_name);
            mDayType = view.findViewById(R.id.day_type);
            // Only the alarm icon opens the menu; this holder sets no listener on the rest of the
            // row.
            view.findViewById(R.id.alarm_icon).setOnClickListener(this::showMenu);
        }

        void set(AlarmData alarm) {
            mTime.setText(alarm.getDiagram().getTime());
            mBusStopName.setText(alarm.getBusStop().getName());
            mDirectionName.setText(mContext.getString(R.string.common_direction_name, alarm.getDiagram().getLink().getDirectionName()));
            // The day-type label resource is resolved first, then passed with the pre-alarm
            // minutes as the two format arguments of alarm_list_day_type_minutes.
            mDayType.setText(mContext.getString(R.string.alarm_list_day_type_minutes,
                    mContext.getString(alarm.getDayType().getResId()), alarm.getPreMinute()));
        }

        private void showMenu(View anchor) {
            // NO_POSITION is returned while the row is being removed or before layout catches up,
            // and opening a menu then could index the wrong alarm.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Taken now so the menu acts on the alarm that was shown when it opened.
            final AlarmData alarm = mAlarmList.get(position);
            // Dismisses any menu still open from another row before the reference is replaced.
            onFragmentPause();
            mPopupMenu = new PopupMenu(mContext, anchor);
            mPopupMenu.inflate(R.menu.menu_alarm_list_item);
            mPopupMenu.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                if (id == R.id.alarm_change_diagram) {
                    requestChangeDiagram(alarm, position);
                } else if (id == R.id.alarm_change_time_interval) {
                    requestChangeTimeInterval(alarm, position);
                } else if (id == R.id.alarm_delete) {
                    requestDelete(alarm, position);
                } else {
                    // Unknown items are left unhandled so the menu's default processing can take
                    // them.
                    return false;
                }
                return true;
            });
            mPopupMenu.show();
        }
    }
}
