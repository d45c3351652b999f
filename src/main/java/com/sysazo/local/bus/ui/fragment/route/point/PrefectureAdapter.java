/*
 * Flattens the given prefectures into one row list, adding a region header before each run of
 * prefectures whose region differs from the one before. The rows are built once in the constructor
 * and never change afterwards. Each row's class decides its view type and layout. Only prefecture
 * rows react to taps, and they pass their prefecture to the listener.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.Prefecture;
import com.sysazo.local.bus.au.gl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Prefectures to pick as a highway bus point, under a header for each region.
 */
public class PrefectureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPrefectureSelectListener {
        void onSelect(Prefecture prefecture);
    }

    private static final int VIEW_TYPE_REGION = 0;
    private static final int VIEW_TYPE_PREFECTURE = 1;

    private final LayoutInflater mInflater;
    private final OnPrefectureSelectListener mListener;
    /** A region (Prefecture.Region) or a prefecture per row. */
    private final List<Object> mRows = new ArrayList<>();

    public PrefectureAdapter(Context context, List<Prefecture> prefectures, OnPrefectureSelectListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        // This starts as null, so the first prefecture gets a header unless its own region is
        // null.
        Prefecture.Region region = null;
        for (Prefecture prefecture : prefectures) {
            // Regions are compared by reference in input order, so a region that comes back after
            // another one gets a second header. For regions A, A, B, A the rows are A, p1, p2, B,
            // p3, A, p4.
            if (prefecture.getRegion() != region) {
                region = prefecture.getRegion();
                mRows.add(region);
            }
            mRows.add(prefecture);
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof Prefecture ? VIEW_TYPE_PREFECTURE : VIEW_TYPE_REGION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layout = viewType == VIEW_TYPE_PREFECTURE ? R.layout.row_prefecture : R.layout.row_highway_bus_top_header;
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object row = mRows.get(position);
        // Both row layouts are cast to a TextView, so each must have one as its root view.
        final TextView text = (TextView) holder.itemView;
        if (row instanceof Prefecture) {
            final Prefecture prefecture = (Prefecture) row;
            text.setText(prefecture.getDisplayName());
            // Header rows have their own view type and so never reuse a prefecture holder. A
            // header therefore never keeps a prefecture's click listener.
            text.setOnClickListener(v -> mListener.onSelect(prefecture));
        } else {
            text.setText(((Prefecture.Region) row).getDisplayName());
        }
    }
}
