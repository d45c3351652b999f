/*
 * Shows a list of history spots, one name per row, and reports the tapped SpotData to a listener.
 * setSpotDataList copies the given list into the adapter's own list and refreshes every row. Each
 * view holder keeps the spot it last bound, so a tap reports that spot.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.spot.SpotData;

import java.util.ArrayList;
import java.util.List;

/**
 * スポット履歴アダプタ.
 */
class SpotHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced as a whole by setSpotDataList; never appended to.
     */
    private List<SpotData> mSpotDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Set through setListener. It must be set before any row can be tapped, since
     * ViewHolder.onClick calls it directly.
     */
    private OnItemClickListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mName;
        /**
         * Overwritten on each bind, because RecyclerView reuses holders for other positions.
         */
        private SpotData mSpotData;

        public ViewHolder(View root) {
            super(root);
            root.setOnClickListener(this);
            mName = root.findViewById(R.id.spot_list_name);
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(mSpotData);
        }

        public void set(SpotData spotData) {
            mSpotData = spotData;
            mName.setText(spotData.getName());
        }
    }

    SpotHistoryAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current rows stay. Any other list replaces all rows.
     */
    void setSpotDataList(final List<SpotData> spotDataList) {
        if (spotDataList == null) {
            return;
        }
        // Copying into the adapter's own list means later changes to the caller's list do not
        // change the rows.
        mSpotDataList.clear();
        mSpotDataList.addAll(spotDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSpotDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast always matches.
        ViewHolder viewHolder = ViewHolder.class.cast(holder);
        SpotData spotData = mSpotDataList.get(position);
        viewHolder.set(spotData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.widget_spot_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * スポットアイテムのリスナー.
     */
    interface OnItemClickListener {
        /**
         * Spotデータタップ時のイベント.
         *
         * @param spotData スポットデータ
         */
        void onClick(SpotData spotData);
    }
}
