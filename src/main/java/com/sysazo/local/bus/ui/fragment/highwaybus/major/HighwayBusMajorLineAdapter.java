/*
 * Flattens the area list once, in the constructor, into a single row list that mixes area names
 * and lines. Afterwards the rows never change, because nothing else adds to them. The view type,
 * the layout and the binding each come from checking a row's class. A concrete subclass supplies
 * onClick, which each line row calls with its line.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.major;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.highway.HighwayBusAreaData;
import com.sysazo.net.entity.highway.HighwayBusLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * The major highway bus lines grouped by area: a header row per area, then its lines. The screen
 * says what a tapped line does.
 */
abstract class HighwayBusMajorLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_AREA = 0;
    private static final int VIEW_TYPE_LINE = 1;

    private final LayoutInflater mInflater;
    /** An area name (String) or a line (HighwayBusLineData) per row. */
    private final List<Object> mRows = new ArrayList<>();

    /**
     * Worked example: area East with lines l1 and l2, then area West with null items, gives the
     * rows East, l1, l2, West. A null area list gives no rows at all.
     */
    HighwayBusMajorLineAdapter(Context context, List<HighwayBusAreaData> areas) {
        mInflater = LayoutInflater.from(context);
        if (areas != null) {
            for (HighwayBusAreaData area : areas) {
                mRows.add(area.getName());
                if (area.getItems() != null) {
                    mRows.addAll(area.getItems());
                }
            }
        }
    }

    /**
     * Called on the main thread from a line row's tap, with the line that row shows.
     */
    abstract void onClick(HighwayBusLineData lineData);

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a line is taken as an area name. That matches the two kinds the
        // constructor adds.
        return mRows.get(position) instanceof HighwayBusLineData ? VIEW_TYPE_LINE : VIEW_TYPE_AREA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header layout's root must be a TextView, because area rows cast the whole item view
        // to set the name.
        final int layout = viewType == VIEW_TYPE_LINE ? R.layout.row_highway_bus_line : R.layout.row_highway_bus_top_header;
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object row = mRows.get(position);
        final View view = holder.itemView;
        if (row instanceof HighwayBusLineData) {
            final HighwayBusLineData line = (HighwayBusLineData) row;
            ((TextView) view.findViewById(R.id.highway_bus_line_start)).setText(line.getStart().getName());
            ((TextView) view.findViewById(R.id.highway_bus_line_goal)).setText(line.getGoal().getName());
            // Line start and goal are read without null checks, so each line needs both.
            view.setOnClickListener(v -> onClick(line));
        } else {
            ((TextView) view).setText((String) row);
        }
    }
}
