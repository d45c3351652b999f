/*
 * Keeps a precomputed list of rows, each an Object array of a view type and the item that row
 * shows. buildRows makes this list from the history and the major lines together. It runs in the
 * constructor and after each setter, so the setters can come in any order. getItemViewType and
 * onBindViewHolder only read that list. The major-line section is left out until setMajorLineList
 * is called with a non-null list. After that, the section shows either a retry row or lines
 * followed by a "more" row.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.highway.HighwayBusLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * The highway bus search top list: the search history (a few rows and "more"), then the major
 * lines near the map centre (a few rows and "more", or a retry row when none could be loaded).
 */
public class HighwayBusTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface HighwayBusTopAdapterListener {
        void onClickMajorLine(HighwayBusLineData line);

        void onClickMoreMajorLine();

        void onClickSearchHistory(HighwayBusSearchCondition condition);

        void onClickMoreSearchHistory();

        void onRetryMajorLine();
    }

    /**
     * Up to this many history rows are shown. The history "more" row appears only when there are
     * more entries than this.
     */
    private static final int MAX_HISTORY_COUNT = 3;
    /**
     * Up to this many major lines are shown. Unlike the history section, its "more" row is added
     * whenever at least one line exists.
     */
    private static final int MAX_MAJOR_LINE_COUNT = 5;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_HISTORY = 1;
    private static final int VIEW_TYPE_HISTORY_MORE = 2;
    private static final int VIEW_TYPE_MAJOR_LINE = 3;
    private static final int VIEW_TYPE_MAJOR_LINE_MORE = 4;
    private static final int VIEW_TYPE_RETRY = 5;

    private final LayoutInflater mInflater;
    private final HighwayBusTopAdapterListener mListener;
    private final Context mContext;
    /**
     * Never null, because setSearchHistory replaces null with an empty list. An empty history
     * leaves out the whole history section, header included.
     */
    private List<HighwayBusSearchCondition> mHistory = new ArrayList<>();
    /** Null until the major lines were asked for and answered. */
    private List<HighwayBusLineData> mMajorLines;

    /** One row each: the type and the item it shows. */
    private final List<Object[]> mRows = new ArrayList<>();

    public HighwayBusTopAdapter(Context context, HighwayBusTopAdapterListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        // With an empty history and no lines yet, the list starts with no rows.
        buildRows();
    }

    public void setSearchHistory(List<HighwayBusSearchCondition> history) {
        mHistory = history != null ? history : new ArrayList<HighwayBusSearchCondition>();
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * null hides the section again. An empty list shows the header and the retry row.
     */
    public void setMajorLineList(List<HighwayBusLineData> lines) {
        mMajorLines = lines;
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * False both before the lines have been loaded and when the loaded list is empty.
     */
    public boolean hasMajorLines() {
        return mMajorLines != null && !mMajorLines.isEmpty();
    }

    /**
     * Worked example: 5 searches and 7 lines give a header, 3 history rows, "more", a header, 5
     * lines and "more", which is 12 rows. 2 searches and an empty line list give a header, 2
     * history rows, a header and retry, which is 5 rows.
     */
    private void buildRows() {
        mRows.clear();
        if (!mHistory.isEmpty()) {
            mRows.add(new Object[]{VIEW_TYPE_HEADER, mContext.getString(R.string.setting_highway_bus_search_history)});
            for (int i = 0; i < mHistory.size() && i < MAX_HISTORY_COUNT; i++) {
                mRows.add(new Object[]{VIEW_TYPE_HISTORY, mHistory.get(i)});
            }
            if (mHistory.size() > MAX_HISTORY_COUNT) {
                mRows.add(new Object[]{VIEW_TYPE_HISTORY_MORE, null});
            }
        }
        if (mMajorLines == null) {
            return;
        }
        mRows.add(new Object[]{VIEW_TYPE_HEADER, mContext.getString(R.string.highway_bus_major_rail_road)});
        if (mMajorLines.isEmpty()) {
            mRows.add(new Object[]{VIEW_TYPE_RETRY, null});
            return;
        }
        for (int i = 0; i < mMajorLines.size() && i < MAX_MAJOR_LINE_COUNT; i++) {
            mRows.add(new Object[]{VIEW_TYPE_MAJOR_LINE, mMajorLines.get(i)});
        }
        mRows.add(new Object[]{VIEW_TYPE_MAJOR_LINE_MORE, null});
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type was boxed as an Integer when the row was built, and the cast unboxes it.
        return (int) mRows.get(position)[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layout;
        // Both "more" types fall to the default and share one layout. They differ only in the
        // click handler set when the row is bound.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.row_highway_bus_top_header;
                break;
            case VIEW_TYPE_HISTORY:
            case VIEW_TYPE_MAJOR_LINE:
                layout = R.layout.row_highway_bus_line;
                break;
            case VIEW_TYPE_RETRY:
                layout = R.layout.row_highway_bus_retry;
                break;
            default:
                layout = R.layout.row_highway_bus_more;
                break;
        }
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // null for the "more" and retry rows, whose binding uses no item.
        final Object item = mRows.get(position)[1];
        final View view = holder.itemView;
        switch (getItemViewType(position)) {
            // As in the major-line list, the root of the header layout is a TextView holding the
            // section title.
            case VIEW_TYPE_HEADER:
                ((TextView) view).setText((String) item);
                break;
            case VIEW_TYPE_HISTORY: {
                final HighwayBusSearchCondition condition = (HighwayBusSearchCondition) item;
                // A condition with no start or goal passes null, which leaves that TextView empty.
                setLine(view, condition.start != null ? condition.start.getName() : null,
                        condition.goal != null ? condition.goal.getName() : null);
                view.setOnClickListener(v -> mListener.onClickSearchHistory(condition));
                break;
            }
            case VIEW_TYPE_HISTORY_MORE:
                view.setOnClickListener(v -> mListener.onClickMoreSearchHistory());
                break;
            case VIEW_TYPE_MAJOR_LINE: {
                final HighwayBusLineData line = (HighwayBusLineData) item;
                // Major lines are read without null checks, so each line needs both a start and a
                // goal.
                setLine(view, line.getStart().getName(), line.getGoal().getName());
                view.setOnClickListener(v -> mListener.onClickMajorLine(line));
                break;
            }
            case VIEW_TYPE_MAJOR_LINE_MORE:
                view.setOnClickListener(v -> mListener.onClickMoreMajorLine());
                break;
            case VIEW_TYPE_RETRY:
                view.findViewById(R.id.highway_bus_retry_button).setOnClickListener(v -> mListener.onRetryMajorLine());
                break;
            default:
                break;
        }
    }

    /**
     * History rows and major-line rows share one layout, so both fill the same two text fields.
     */
    private static void setLine(View view, String start, String goal) {
        ((TextView) view.findViewById(R.id.highway_bus_line_start)).setText(start);
        ((TextView) view.findViewById(R.id.highway_bus_line_goal)).setText(goal);
    }
}
