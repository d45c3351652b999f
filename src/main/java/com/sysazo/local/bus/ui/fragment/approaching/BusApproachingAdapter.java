/*
 * Binds approaching-bus entries to rows that show a destination label and a bus-location view. The
 * fragment supplies the list through setData and only then attaches the adapter, so no change
 * notification is needed. Entries with no bus location and no maintenance index are left blank in
 * setItem, matching the filter the fragment applies before calling setData.
 */
package com.sysazo.local.bus.ui.fragment.approaching;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.BusLocationView;
import com.sysazo.net.entity.buslocation.BusApproachingData;

import java.util.ArrayList;

class BusApproachingAdapter extends RecyclerView.Adapter<BusApproachingAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    private ArrayList<BusApproachingData> mDataList = new ArrayList<>();
    private Context mContext;
    private final LayoutInflater mInflater;

    /* package */ BusApproachingAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /* package */ void setData(ArrayList<BusApproachingData> dataList) {
        // Keeps the caller's list reference and sends no notification. The caller must attach or
        // refresh the adapter afterwards, as the fragment does with setAdapter.
        mDataList = dataList;
    }

    @Override
    public BusApproachingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_bus_approaching, parent, false));
    }

    @Override
    public void onBindViewHolder(final BusApproachingAdapter.ViewHolder holder, int position) {
        if (mDataList.size() < position) {
            return;
        }
        holder.setItem(mContext, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /* package */ class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDirectionName;
        private BusLocationView mLocationView;

        /* package */ ViewHolder(View view) {
            super(view);
            mDirectionName = (TextView) view.findViewById(R.id.bus_approaching_item_direction);
            mLocationView = (BusLocationView) view.findViewById(R.id.bus_approaching_item_location_view);
        }

        /* package */ void setItem(Context context, BusApproachingData data) {
            // Cleared first because holders are recycled, so an early return never leaves the
            // previous row's text visible.
            mDirectionName.setText("");
            // Skips entries that have no bus location, unless their approaching index equals
            // MAINTENANCE_INDEX.
            if (data == null || (!data.hasBusLocation() && data.getApproachingBeforeIndex() != BusApproachingData.MAINTENANCE_INDEX)) {
                return;
            }
            if (!TextUtils.isEmpty(data.getName())) {
                // The label is the display destination followed by the name, formatted through the
                // common_parentheses string resource.
                String newText = data.getDisplayDestinationName(context.getResources()) + context.getResources().getString(R.string.common_parentheses, data.getName());
                mDirectionName.setText(newText);
            } else {
                mDirectionName.setText("");
            }
            // The same approaching index drives both the marker position and the remaining-time
            // display.
            mLocationView.setIndex(data.getApproachingBeforeIndex());
            mLocationView.setRemainTime(data.getRemainingMinutes(), data.getApproachingBeforeIndex());
        }
    }

}
