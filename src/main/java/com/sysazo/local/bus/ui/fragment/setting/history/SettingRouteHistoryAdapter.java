/*
 * Shows route history rows, each with a start-to-goal name, a time and a checkbox, and tracks
 * which routes are ticked in mSelectedRouteList. A row click flips its checkbox and adds or
 * removes that route, and onAllChangeButtonClick ticks or clears every route at once. After each
 * change the listener gets the number ticked and whether that equals the number of routes. Rows
 * are drawn from mRouteDataList, and each bound row reads its tick state from the selection list.
 */
package com.sysazo.local.bus.ui.fragment.setting.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.EllipsizeTextView;

import java.util.ArrayList;

class SettingRouteHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RouteData> mRouteDataList = new ArrayList<>();
    /**
     * Ticked routes; contains and remove match routes by RouteData.equals.
     */
    private ArrayList<RouteData> mSelectedRouteList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnHistoryAdapterListener mListener;

    interface OnHistoryAdapterListener {
        void onCheckStatusChanged(int checkedCount, boolean isAllSelect);
    }

    SettingRouteHistoryAdapter(Context context, OnHistoryAdapterListener listener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }

    /**
     * Stores the given list itself; the selection is not pruned to the new routes.
     */
    void setRouteDataList(ArrayList<RouteData> routeDataList) {
        mRouteDataList = routeDataList;
        notifyDataSetChanged();
    }

    ArrayList<RouteData> getRouteDataList() {
        return mRouteDataList;
    }

    ArrayList<RouteData> getSelectedRouteList() {
        return mSelectedRouteList;
    }

    /**
     * Stores the caller's list itself, so later ticks also change the caller's list.
     */
    void setSelectedRouteList(ArrayList<RouteData> selectedRouteList) {
        mSelectedRouteList = selectedRouteList;
        notifyDataSetChanged();
    }

    void clearSelectedList() {
        mSelectedRouteList.clear();
        notifyDataSetChanged();
    }

    /**
     * Full selection is judged by size: with 4 routes and 4 ticked everything is cleared and the
     * listener gets (0, false); with 2 of 4 ticked all 4 are added and it gets (4, true); with no
     * routes at all it gets (0, true).
     */
    void onAllChangeButtonClick() {
        boolean isAllChecked = false;
        if (mSelectedRouteList.size() == mRouteDataList.size()) {
            isAllChecked = true;
        }
        mSelectedRouteList.clear();
        if (!isAllChecked) {
            mSelectedRouteList.addAll(mRouteDataList);
        }
        if (mListener != null) {
            mListener.onCheckStatusChanged(mSelectedRouteList.size(), mSelectedRouteList.size() == mRouteDataList.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.row_setting_route_history, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each row is bound to the route at the same position in mRouteDataList.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).set(mRouteDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mRouteDataList.size();
    }

    /**
     * Reports the same count and all-selected pair as onAllChangeButtonClick, without calling
     * notifyDataSetChanged.
     */
    private void onClickItem() {
        mListener.onCheckStatusChanged(mSelectedRouteList.size(), mSelectedRouteList.size() == mRouteDataList.size());
    }

    private class RouteHistoryData {
        private boolean mIsCheck;
        private RouteData mRouteData;

        private RouteHistoryData(RouteData routeData) {
            mRouteData = routeData;
        }

        private RouteData getRouteData() {
            return mRouteData;
        }

        private boolean isCheck() {
            return mIsCheck;
        }

        private void setCheck(boolean check) {
            mIsCheck = check;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final EllipsizeTextView mName;
        private final TextView mTime;
        private CheckBox mCheckBox;
        private RouteData mRouteData;

        public ViewHolder(View row) {
            super(row);
            row.setOnClickListener(this);
            mName = row.findViewById(R.id.route_name);
            mTime = row.findViewById(R.id.route_history_time);
            mCheckBox = row.findViewById(R.id.check_box);
        }

        /**
         * A null route leaves the row showing whatever it held before.
         */
        public void set(RouteData routeHistoryData) {
            if (routeHistoryData == null) {
                return;
            }
            mRouteData = routeHistoryData;
            // The name view takes the start and goal names as two separate arguments.
            mName.setText(mRouteData.getStart().getName(), mRouteData.getGoal().getName());
            mTime.setText(RouteTimeBasis.createDateTime(mRouteData, mContext));
            // The tick is read from the selection on every bind, because rows are reused for other
            // positions while scrolling.
            mCheckBox.setChecked(mSelectedRouteList.contains(routeHistoryData));
        }

        @Override
        public void onClick(View v) {
            // The new state is the inverse of the checkbox as shown, and the selection list
            // follows it, so the two stay in step for this row.
            boolean isChecked = !mCheckBox.isChecked();
            mCheckBox.setChecked(isChecked);
            if (isChecked) {
                mSelectedRouteList.add(mRouteData);
            } else {
                mSelectedRouteList.remove(mRouteData);
            }
            onClickItem();
        }
    }
}
