/*
 * Each row is a two-slot array that holds its view type and what it shows. buildRows rebuilds the
 * whole list after every change to the around or history list, and the adapter then refreshes in
 * full. The first row is always the shortcut cell. The around section comes next, only when around
 * is enabled and known. The history section comes last and is always present. Taps in the shortcut
 * cell return through onSelect, which calls the matching listener method; stop, place and "more"
 * rows call the listener directly.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.route.RoutePointType;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.recyclerview.viewholder.SpotPointCell;
import com.sysazo.local.bus.ui.widget.recyclerview.viewholder.SpotPointCellType;
import com.sysazo.net.entity.spot.SpotData;

import java.util.ArrayList;
import java.util.List;

/**
 * What a route point can be picked from: the shortcuts (current location when picking the start,
 * home, office, a point on the map), the stops around the current location (start only) and the
 * places searched before. Each list shows a few rows and a "more" row.
 */
public class RoutePointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SpotPointCell.SpotPointCellListener {

    public interface RoutePointAdapterListener {
        void onClickAroundMore();

        void onClickCurrentLocation();

        void onClickHistoryMore();

        void onClickHome();

        void onClickOffice();

        void onClickSelectMap();

        void onClickSpot(SpotData spot);
    }

    private static final int MAX_AROUND_COUNT = 3;
    private static final int MAX_HISTORY_COUNT = 5;

    private static final int VIEW_TYPE_SPOT_CELL = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_SPOT = 2;
    private static final int VIEW_TYPE_AROUND_MORE = 3;
    private static final int VIEW_TYPE_HISTORY_MORE = 4;
    private static final int VIEW_TYPE_EMPTY = 5;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final RoutePointAdapterListener mListener;
    private final SpotPointCellType[] mSpotPointCellTypes;
    private final boolean mShowAround;
    private List<SpotData> mAround;
    private List<SpotData> mHistory = new ArrayList<>();
    /** One row each: the type and what it shows. */
    private final List<Object[]> mRows = new ArrayList<>();

    public RoutePointAdapter(Context context, SpotSearchOptions options, RoutePointAdapterListener listener) {
        // Null options count as not picking the start, so no current-location shortcut and no
        // around section are shown.
        this(context, options != null && RoutePointType.START.equals(options.routePointSearchType), listener);
    }

    private RoutePointAdapter(Context context, boolean isStart, RoutePointAdapterListener listener) {
        // When not picking the start, the current-location entry is null rather than left out, so
        // the array always has four entries.
        this(context, new SpotPointCellType[]{
                isStart ? SpotPointCellType.CURRENT_LOCATION : null,
                SpotPointCellType.HOME,
                SpotPointCellType.OFFICE,
                SpotPointCellType.SELECT_MAP}, isStart, listener);
    }

    /**
     * The stops around are listed only when showAround is set.
     */
    protected RoutePointAdapter(Context context, SpotPointCellType[] spotPointCellTypes, boolean showAround,
                                RoutePointAdapterListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mShowAround = showAround;
        mSpotPointCellTypes = spotPointCellTypes;
        // Building rows here means a new adapter already shows the shortcut cell, the history
        // header and its empty note. The around section is absent because mAround starts as null.
        buildRows();
    }

    /**
     * Null when the stops around could not be found (no location or an error).
     */
    public void setAround(List<SpotData> around) {
        // Unlike history, null is kept as it is. Null hides the whole around section, while an
        // empty list shows its header with the empty note.
        mAround = around;
        buildRows();
        notifyDataSetChanged();
    }

    public void setHistory(List<SpotData> history) {
        // A null history becomes an empty list, so the history section always shows at least a
        // header and either the empty note or some places.
        mHistory = history != null ? history : new ArrayList<SpotData>();
        buildRows();
        notifyDataSetChanged();
    }

    private void buildRows() {
        mRows.clear();
        mRows.add(new Object[]{VIEW_TYPE_SPOT_CELL, null});
        if (mShowAround && mAround != null) {
            mRows.add(new Object[]{VIEW_TYPE_HEADER, mContext.getString(R.string.freeword_search_around)});
            if (mAround.isEmpty()) {
                mRows.add(new Object[]{VIEW_TYPE_EMPTY, mContext.getString(R.string.common_around_bus_stop_empty)});
            }
            // Five stops around give three stop rows plus a more row. Exactly three give three
            // stop rows and no more row.
            for (int i = 0; i < mAround.size() && i < MAX_AROUND_COUNT; i++) {
                mRows.add(new Object[]{VIEW_TYPE_SPOT, mAround.get(i)});
            }
            if (mAround.size() > MAX_AROUND_COUNT) {
                mRows.add(new Object[]{VIEW_TYPE_AROUND_MORE, null});
            }
        }
        mRows.add(new Object[]{VIEW_TYPE_HEADER, mContext.getString(R.string.freeword_search_top_history)});
        if (mHistory.isEmpty()) {
            mRows.add(new Object[]{VIEW_TYPE_EMPTY, mContext.getString(R.string.common_history_empty)});
        }
        // Seven places give five rows followed by a more row; an empty history gives only the
        // header and the empty note.
        for (int i = 0; i < mHistory.size() && i < MAX_HISTORY_COUNT; i++) {
            mRows.add(new Object[]{VIEW_TYPE_SPOT, mHistory.get(i)});
        }
        if (mHistory.size() > MAX_HISTORY_COUNT) {
            mRows.add(new Object[]{VIEW_TYPE_HISTORY_MORE, null});
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Slot 0 always holds one of the VIEW_TYPE constants.
        return (int) mRows.get(position)[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SPOT_CELL) {
            return SpotPointCell.newInstance(parent);
        }
        final int layout;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.row_route_point_header;
                break;
            case VIEW_TYPE_SPOT:
                layout = R.layout.widget_spot_list_item_layout;
                break;
            case VIEW_TYPE_EMPTY:
                layout = R.layout.row_route_point_empty;
                break;
            // The default covers both more types, which share one layout; onBindViewHolder tells
            // them apart by the listener it sets.
            default:
                layout = R.layout.row_route_point_more;
                break;
        }
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = mRows.get(position)[1];
        final View view = holder.itemView;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SPOT_CELL:
                ((SpotPointCell) holder).onBindViewHolder(mSpotPointCellTypes, this);
                break;
            case VIEW_TYPE_HEADER:
            case VIEW_TYPE_EMPTY:
                ((TextView) view).setText((String) item);
                break;
            case VIEW_TYPE_SPOT: {
                final SpotData spot = (SpotData) item;
                ((TextView) view.findViewById(R.id.spot_list_name)).setText(spot.getName());
                final TextView address = view.findViewById(R.id.spot_list_address);
                address.setText(spot.getAddress());
                // TextUtils.isEmpty is true for both null and "", so the address line is hidden in
                // either case.
                address.setVisibility(TextUtils.isEmpty(spot.getAddress()) ? View.GONE : View.VISIBLE);
                view.setOnClickListener(v -> mListener.onClickSpot(spot));
                break;
            }
            case VIEW_TYPE_AROUND_MORE:
                ((TextView) view.findViewById(R.id.route_point_more_text)).setText(R.string.route_point_more);
                view.setOnClickListener(v -> mListener.onClickAroundMore());
                break;
            case VIEW_TYPE_HISTORY_MORE:
                ((TextView) view.findViewById(R.id.route_point_more_text)).setText(R.string.route_point_more);
                view.setOnClickListener(v -> mListener.onClickHistoryMore());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelect(SpotPointCellType type) {
        switch (type) {
            case CURRENT_LOCATION:
                mListener.onClickCurrentLocation();
                break;
            case HOME:
                mListener.onClickHome();
                break;
            case OFFICE:
                mListener.onClickOffice();
                break;
            case SELECT_MAP:
                mListener.onClickSelectMap();
                break;
            // Any other cell type does nothing.
            default:
                break;
        }
    }
}
