/*
 * Splits a time-ordered list of departures into hour sections for SectionedRecyclerViewAdapter,
 * kept in two parallel lists. From a given latest departure onward, it records for each line the
 * first departure whose buses can be followed. Binding turns a section and relative position back
 * into a flat index and compares it with that record to show the real-time mark. setAlarmList
 * fills a set of departures that is checked for the alarm icon. Taps go out through the two
 * listeners set after construction; until they are set, taps do nothing.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.sysazo.database.realm.alarm.RMAlarmData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusProperty;
import com.sysazo.net.entity.timetable.DiagramData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.RealmResults;

/**
 * One stop's departures of a day type, one section per hour: a header row with the hour, then a
 * row per departure with its line, destination, alarm mark and platform map link.
 * A row tap opens the trip; when the screen was opened to pick a departure for an alarm, it asks
 * for the alarm instead. The alarm mark registers or removes the departure's alarm.
 */
class TimetableAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    interface OnDiagramClickListener {
        void onClick(DiagramData diagramData);

        /**
         * isRegister is true to set an alarm for the departure and false to remove it.
         */
        void requestRegister(DiagramData diagramData, boolean isRegister);
    }

    interface OnPlatformMapClickListener {
        void onClick(RailRoadData railRoadData, String destinationName);
    }

    private final Context mContext;
    private final Resources mResources;
    private final LayoutInflater mInflater;
    /**
     * Fixed at construction: when true, a row tap requests an alarm instead of opening the trip.
     */
    private final boolean mIsAlarmSelect;
    /**
     * Can change on each setData call.
     */
    private boolean mIsMaintainedPlatformMap;

    /**
     * mSections holds the hour of each section, and mDiagrams the departures at the same index;
     * setupItemList always grows both together.
     */
    private final List<Integer> mSections = new ArrayList<>();
    private final List<List<DiagramData>> mDiagrams = new ArrayList<>();
    /** Departures that have an alarm; DiagramData equality is time and operation id. */
    private final Set<DiagramData> mAlarmDiagrams = new HashSet<>();
    /** Per line, the index of the first departure from the latest one on whose line buses can be followed. */
    private final HashMap<String, Integer> mLatestLineIndex = new HashMap<>();

    private OnDiagramClickListener mListener;
    private OnPlatformMapClickListener mPlatformMapListener;

    TimetableAdapter(Context context, List<DiagramData> diagrams, boolean isAlarmSelect, boolean isMaintainedPlatformMap) {
        mContext = context;
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
        mIsAlarmSelect = isAlarmSelect;
        mIsMaintainedPlatformMap = isMaintainedPlatformMap;
        // A latest index of -1 records no lines, so no row shows the real-time mark.
        setupItemList(diagrams, -1);
    }

    void setListener(OnDiagramClickListener listener) {
        mListener = listener;
    }

    void setPlatformMapListener(OnPlatformMapClickListener listener) {
        mPlatformMapListener = listener;
    }

    /**
     * latestIndex is a flat index into diagrams; a negative value turns off the real-time mark.
     */
    void setData(List<DiagramData> diagrams, int latestIndex, boolean isMaintainedPlatformMap) {
        mIsMaintainedPlatformMap = isMaintainedPlatformMap;
        setupItemList(diagrams, latestIndex);
        notifyDataSetChanged();
    }

    void setAlarmList(RealmResults<RMAlarmData> alarmList) {
        // Rebuilt from scratch each time; a null list removes every alarm mark, and alarms without
        // a departure are skipped.
        mAlarmDiagrams.clear();
        if (alarmList != null) {
            for (RMAlarmData alarm : alarmList) {
                if (alarm.getDiagram() != null) {
                    mAlarmDiagrams.add(alarm.getDiagram().convert());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row of the departure at index in the whole list, counting one header row per hour before
     * it. Sections [3, 2]: departure 4 is row 6. An index past the end gives 0.
     */
    int getAbsoluteIndex(int index) {
        // Walks the sections, adding each size plus one header to row and taking each size off
        // rest until rest falls inside a section.
        int row = 0;
        int rest = index;
        for (List<DiagramData> section : mDiagrams) {
            if (rest < section.size()) {
                return row + 1 + rest;
            }
            row += section.size() + 1;
            rest -= section.size();
        }
        return 0;
    }

    private void setupItemList(List<DiagramData> diagrams, int latestIndex) {
        // All three are cleared first, so a null list leaves an empty timetable.
        mSections.clear();
        mDiagrams.clear();
        mLatestLineIndex.clear();
        if (diagrams == null) {
            return;
        }
        int currentHour = -1;
        for (DiagramData diagram : diagrams) {
            // The hour is the number before the first colon, so "07:45" gives 7 and "25:10" gives
            // its own section 25; a time that does not start with a number throws
            // NumberFormatException.
            int hour = Integer.parseInt(diagram.getTime().split(":")[0]);
            // Only a change from the previous hour starts a section, so hours 7, 8, 7 give three
            // sections; the input must already be sorted by time.
            if (hour == currentHour && !mDiagrams.isEmpty()) {
                mDiagrams.get(mDiagrams.size() - 1).add(diagram);
            } else {
                mSections.add(hour);
                List<DiagramData> section = new ArrayList<>();
                section.add(diagram);
                mDiagrams.add(section);
                currentHour = hour;
            }
        }
        if (latestIndex < 0) {
            return;
        }
        // Scanning forward from latestIndex, the first departure of each line with bus location
        // wins. With latestIndex 2, where departures 2 and 4 are on line A and departure 3 is on
        // untracked line B, A maps to 2 and B is absent. An index at or past the end records
        // nothing.
        for (int i = latestIndex; i < diagrams.size(); i++) {
            RailRoadData link = diagrams.get(i).getLink();
            if (link != null && link.hasBusLocation() && !mLatestLineIndex.containsKey(link.getUniqueKey())) {
                mLatestLineIndex.put(link.getUniqueKey(), i);
            }
        }
    }

    @Override
    public int getSectionCount() {
        return mSections.size();
    }

    @Override
    public int getItemCount(int section) {
        return mDiagrams.get(section).size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        ((HeaderViewHolder) holder).title.setText(mResources.getString(R.string.timetable_section_header, mSections.get(section)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // Flat index without header rows, unlike getAbsoluteIndex: with sections [3, 2], section 1
        // position 1 is index 4.
        int index = relativePosition;
        for (int i = 0; i < section; i++) {
            index += mDiagrams.get(i).size();
        }
        ((DiagramViewHolder) holder).set(mDiagrams.get(section).get(relativePosition), index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_TYPE_HEADER comes from SectionedRecyclerViewAdapter; every other type is a
        // departure row.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.row_timetable_section_header, parent, false));
        }
        return new DiagramViewHolder(mInflater.inflate(R.layout.row_diagram, parent, false));
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    private class DiagramViewHolder extends RecyclerView.ViewHolder {
        private DiagramData mDiagram;
        private final TextView mTime;
        private final TextView mRailRoadBusInfo;
        private final TextView mDestinationName;
        private final View mRealTimeInformation;
        private final ImageView mAlarm;
        private final View mPropertyFirst;
        private final TextView mDiagramProperty;
        private final TextView mBusProperty;
        private final View mPlatformMap;

        DiagramViewHolder(View view) {
            super(view);
            mTime = view.findViewById(R.id.time);
            mRailRoadBusInfo = view.findViewById(R.id.rail_road_bus_info);
            mDestinationName = view.findViewById(R.id.destination_name);
            mRealTimeInformation = view.findViewById(R.id.real_time_information);
            mAlarm = view.findViewById(R.id.alarm_icon);
            mPropertyFirst = view.findViewById(R.id.property_first);
            mDiagramProperty = view.findViewById(R.id.property_diagram);
            mBusProperty = view.findViewById(R.id.property_bus);
            mPlatformMap = view.findViewById(R.id.platform_map_icon);

            view.setOnClickListener(v -> {
                // A holder created but not yet bound has no departure to report.
                if (mListener == null || mDiagram == null) {
                    return;
                }
                // In alarm select mode the tap always asks to register, even for a departure that
                // already has an alarm.
                if (mIsAlarmSelect) {
                    mListener.requestRegister(mDiagram, true);
                } else {
                    mListener.onClick(mDiagram);
                }
            });
            mAlarm.setOnClickListener(v -> {
                if (mListener != null && mDiagram != null) {
                    // Acts as a toggle: a departure in the alarm set asks for removal, any other
                    // departure asks for registration.
                    mListener.requestRegister(mDiagram, !mAlarmDiagrams.contains(mDiagram));
                }
            });
            mPlatformMap.setOnClickListener(v -> {
                if (mPlatformMapListener != null && mDiagram != null) {
                    mPlatformMapListener.onClick(mDiagram.getLink(), mDiagram.getDisplayDestinationName(mResources));
                }
            });
        }

        void set(DiagramData diagram, int index) {
            mDiagram = diagram;
            mTime.setText(diagram.getTime());
            BusProperty property = diagram.getProperty();
            // Hidden as INVISIBLE, so the row keeps its space when the departure is not from the
            // first stop.
            mPropertyFirst.setVisibility(property != null && property.isStartingNode() ? View.VISIBLE : View.INVISIBLE);
            mRailRoadBusInfo.setText(diagram.getDisplayLineInfo(mResources));
            String destination = diagram.getDisplayDestinationName(mResources);
            if (TextUtils.isEmpty(destination)) {
                mDestinationName.setVisibility(View.GONE);
            } else {
                mDestinationName.setVisibility(View.VISIBLE);
                mDestinationName.setText(destination);
            }
            // A departure with no property clears both label texts, because holders are reused.
            mDiagramProperty.setText(property == null ? "" : getDiagramInformation(property));
            mBusProperty.setText(property == null ? "" : getBusProperty(property));

            // A departure with no link, or whose line has no record, gets null here and shows no
            // mark.
            Integer lineIndex = diagram.getLink() == null ? null : mLatestLineIndex.get(diagram.getLink().getUniqueKey());
            // Only the recorded row of each line shows the mark: with line A mapped to 2, the line
            // A departure at flat index 4 stays hidden. The null check comes first, so the Integer
            // is never unboxed when null.
            mRealTimeInformation.setVisibility(lineIndex != null && lineIndex == index ? View.VISIBLE : View.GONE);

            // The icon is taken from the alarm set on every bind, so setAlarmList changes show
            // after its redraw.
            mAlarm.setImageResource(mAlarmDiagrams.contains(diagram) ? R.drawable.vector_ic_alarm_24dp : R.drawable.vector_ic_alarm_off_24dp);
            mPlatformMap.setVisibility(mIsMaintainedPlatformMap ? View.VISIBLE : View.GONE);
        }

        private String getDiagramInformation(BusProperty property) {
            List<String> labels = new ArrayList<>();
            if (property.isLastBus()) {
                labels.add(mContext.getString(R.string.timetable_last));
            }
            if (property.isMidnightBus()) {
                labels.add(mContext.getString(R.string.timetable_midnight));
            }
            // Joined with "/": both flags give the last-bus and midnight texts as "a/b"; no flags
            // give "".
            return TextUtils.join("/", labels);
        }

        private String getBusProperty(BusProperty property) {
            List<String> labels = new ArrayList<>();
            // A string resource id of -1 means that payment or entrance value has no label, so it
            // is skipped.
            if (property.getPayment() != null && property.getPayment().getStringResId() != -1) {
                labels.add(mContext.getString(property.getPayment().getStringResId()));
            }
            if (property.getEntrance() != null && property.getEntrance().getStringResId() != -1) {
                labels.add(mContext.getString(property.getEntrance().getStringResId()));
            }
            return TextUtils.join("/", labels);
        }
    }
}
