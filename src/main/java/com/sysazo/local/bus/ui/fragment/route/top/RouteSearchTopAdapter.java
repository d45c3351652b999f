/*
 * The row layout is worked out on each call, not stored. History rows come first, then a more row
 * when the list holds more than MAX_COUNT routes, then an offer row when there is at least one
 * route and the user lacks premium. getItemCount, getItemViewType and the bind code all use the
 * same three helpers, so they agree on positions. Premium status is checked again on every such
 * call. The listener is optional, and every tap handler checks it for null.
 */
package com.sysazo.local.bus.ui.fragment.route.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.EllipsizeTextView;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest route searches on the route search top: at most MAX_COUNT rows, a "more" row when
 * there are more, and for a user without premium a row that offers it.
 */
public class RouteSearchTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(RouteData routeData);

        void onClickInduction();

        void onClickMore();
    }

    private static final int MAX_COUNT = 5;

    private static final int VIEW_TYPE_HISTORY = 0;
    private static final int VIEW_TYPE_MORE = 1;
    private static final int VIEW_TYPE_INDUCTION = 2;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<RouteData> mRouteDataList = new ArrayList<>();
    private OnItemClickListener mListener;

    public RouteSearchTopAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void addRouteDataList(List<RouteData> routeDataList) {
        // This appends without clearing, so calling it twice shows both lists one after the other,
        // including duplicates.
        mRouteDataList.addAll(routeDataList);
        notifyDataSetChanged();
    }

    private int getHistoryCount() {
        return Math.min(MAX_COUNT, mRouteDataList.size());
    }

    private boolean hasMore() {
        return mRouteDataList.size() > MAX_COUNT;
    }

    private boolean hasInduction() {
        // With no routes there are no rows at all, not even the offer row.
        return !mRouteDataList.isEmpty() && !PremiumStatus.isPremium(mContext);
    }

    @Override
    public int getItemCount() {
        // Seven routes without premium give 5 + 1 + 1 = 7 rows; three routes with premium give 3
        // rows.
        return getHistoryCount() + (hasMore() ? 1 : 0) + (hasInduction() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHistoryCount()) {
            return VIEW_TYPE_HISTORY;
        }
        // With seven routes, position 5 is the more row and position 6 is the offer row. With
        // three routes and no premium, position 3 is the offer row.
        if (position == getHistoryCount() && hasMore()) {
            return VIEW_TYPE_MORE;
        }
        return VIEW_TYPE_INDUCTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layout;
        switch (viewType) {
            case VIEW_TYPE_HISTORY:
                layout = R.layout.setting_route_history_list_item;
                break;
            case VIEW_TYPE_MORE:
                layout = R.layout.setting_route_history_more;
                break;
            default:
                layout = R.layout.row_route_top_induction;
                break;
        }
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final View view = holder.itemView;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HISTORY: {
                // Position indexes the route list directly because history rows always come first.
                final RouteData routeData = mRouteDataList.get(position);
                ((EllipsizeTextView) view.findViewById(R.id.route_history_name)).setText(
                        routeData.getStart().getName(), routeData.getGoal().getName());
                ((TextView) view.findViewById(R.id.route_history_time)).setText(RouteTimeBasis.createDateTime(routeData, mContext));
                // Only the last shown history row swaps its divider for a shadow. With seven
                // routes that row is position 4, not the last route in the list.
                final boolean isLast = position == getHistoryCount() - 1;
                view.findViewById(R.id.route_history_list_item_bottom_divider).setVisibility(isLast ? View.GONE : View.VISIBLE);
                view.findViewById(R.id.route_history_list_item_bottom_shadow).setVisibility(isLast ? View.VISIBLE : View.GONE);
                view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClick(routeData);
                    }
                });
                break;
            }
            case VIEW_TYPE_MORE:
                view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickMore();
                    }
                });
                break;
            default:
                view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickInduction();
                    }
                });
                break;
        }
    }
}
