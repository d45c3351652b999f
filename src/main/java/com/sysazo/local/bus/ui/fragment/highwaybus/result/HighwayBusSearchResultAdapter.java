/*
 * Holds two lists. One has every result, as given. The other has the results that pass the current
 * filter, and positions and the count refer only to that second list. Each change to the results
 * or the filter goes through narrow, which rebuilds the shown list in the original order and
 * redraws all rows. Filtering is never incremental. A tap passes the result shown at that position
 * to the listener.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.filter.HighwayBusFiltering;
import com.sysazo.net.entity.highway.HighwayBusRouteResultData;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.spot.SpotData;

import java.util.ArrayList;
import java.util.List;

/**
 * The highway bus services found for a search, narrowed by the filter the user set: a service
 * stays when its boarding stop, its alighting stop and one of its companies are among the chosen
 * ones (an empty choice does not narrow).
 */
public class HighwayBusSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface HighwayBusSearchResultListListener {
        void onSelect(HighwayBusRouteResultData item);
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final HighwayBusSearchResultListListener mListener;
    /**
     * All results as given. Never null, because set and clear replace null with an empty list.
     */
    private List<HighwayBusRouteResultData> mResults = new ArrayList<>();
    private HighwayBusFiltering mFiltering;
    /**
     * Rebuilt from scratch by narrow. This is the only list that onBindViewHolder and getItemCount
     * read.
     */
    private final List<HighwayBusRouteResultData> mShown = new ArrayList<>();

    /**
     * set runs after the filter field is still null, so the first build shows every result.
     */
    public HighwayBusSearchResultAdapter(Context context, List<HighwayBusRouteResultData> results,
            HighwayBusSearchResultListListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        set(results);
    }

    /**
     * Keeps the caller's list without copying it and reapplies the current filter.
     */
    public void set(List<HighwayBusRouteResultData> results) {
        mResults = results != null ? results : new ArrayList<HighwayBusRouteResultData>();
        narrow();
    }

    /**
     * Drops the results but keeps the filter for the next set.
     */
    public void clear() {
        mResults = new ArrayList<>();
        narrow();
    }

    /**
     * Passing null removes all narrowing. Otherwise the three choice lists must be non-null,
     * because isShown calls isEmpty on them directly.
     */
    public void setFiltering(HighwayBusFiltering filtering) {
        mFiltering = filtering;
        narrow();
    }

    private void narrow() {
        mShown.clear();
        for (HighwayBusRouteResultData result : mResults) {
            // With no filter, every result is kept, so isShown never sees a null filter.
            if (mFiltering == null || isShown(result)) {
                mShown.add(result);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Worked example: departures [A], destinations empty, companies [X]. A result from A to B run
     * by Y and X passes both stop checks, then matches X by name, so it is shown. The same result
     * from C fails at once.
     */
    private boolean isShown(HighwayBusRouteResultData result) {
        if (!containsSpot(mFiltering.getNarrowDepartures(), result.getStart())
                || !containsSpot(mFiltering.getNarrowDestinations(), result.getGoal())) {
            return false;
        }
        final List<CompanyData> companies = mFiltering.getNarrowCompanies();
        if (companies.isEmpty()) {
            return true;
        }
        // Stops at the first company name that is among the chosen ones. A result with no
        // companies fails whenever companies were chosen.
        for (CompanyData company : result.getLink().getCompanies()) {
            for (CompanyData chosen : companies) {
                if (TextUtils.equals(chosen.getName(), company.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty choice accepts any spot. Otherwise the spot has to match a chosen one by name, so
     * two spots that share a name count as the same.
     */
    private static boolean containsSpot(List<SpotData> spots, SpotData spot) {
        if (spots.isEmpty()) {
            return true;
        }
        for (SpotData chosen : spots) {
            if (TextUtils.equals(chosen.getName(), spot.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mShown.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.row_highway_bus_result, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HighwayBusRouteResultData result = mShown.get(position);
        final View view = holder.itemView;
        ((TextView) view.findViewById(R.id.highway_bus_result_time)).setText(
                mContext.getString(R.string.highway_bus_time, result.getStartTime(), result.getGoalTime()));
        ((TextView) view.findViewById(R.id.highway_bus_result_necessary_time)).setText(result.getNecessaryTime(mContext.getResources()));
        ((TextView) view.findViewById(R.id.highway_bus_result_name)).setText(result.getOperationName());
        ((TextView) view.findViewById(R.id.highway_bus_result_stops)).setText(
                result.getStart().getName() + " - " + result.getGoal().getName());
        // The fare row is shown or hidden on every bind, so a recycled row never keeps the last
        // result's fare. Only the maximum fare is displayed.
        final TextView fare = view.findViewById(R.id.highway_bus_result_fare);
        if (result.getFare() != null) {
            fare.setText(mContext.getString(R.string.highway_bus_fare, result.getFare().getMax()));
            fare.setVisibility(View.VISIBLE);
        } else {
            fare.setVisibility(View.GONE);
        }
        // The listener is called without a null check, so it must be given at construction.
        view.setOnClickListener(v -> mListener.onSelect(result));
    }
}
