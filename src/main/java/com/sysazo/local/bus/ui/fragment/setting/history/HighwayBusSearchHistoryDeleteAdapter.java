/*
 * Holds highway bus search conditions for a RecyclerView, together with a selection list that may
 * be shared with the caller. setConditionList copies the rows and redraws. Each row binds the
 * start and goal names, a slash-style date with time zone text, and a check box read from the
 * selection. A row tap flips its box, adds or removes its condition in the selection and calls the
 * listener. selectAll and deselectAll do the same after rewriting the whole selection, while
 * setSelectedConditionList swaps in a list and redraws without calling the listener.
 */
package com.sysazo.local.bus.ui.fragment.setting.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.local.bus.ui.widget.EllipsizeTextView;
import com.sysazo.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Highway bus search history rows with checkboxes. The selection is a separate list of
 * conditions, matched to rows by equals.
 */
class HighwayBusSearchHistoryDeleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called after a row tap, selectAll or deselectAll; setSelectedConditionList does not call it.
     */
    interface OnHistoryAdapterListener {
        void onCheckStatusChanged();
    }

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final OnHistoryAdapterListener mListener;
    /**
     * A copy of the list last given to setConditionList, so later changes to the caller's list do
     * not change the rows.
     */
    private List<HighwayBusSearchCondition> mConditionList = new ArrayList<>();
    /**
     * The list given to setSelectedConditionList is stored as is, not copied, so taps and
     * selectAll change the caller's list in place; getSelectedConditionList returns this same live
     * list.
     */
    private ArrayList<HighwayBusSearchCondition> mSelectedConditionList = new ArrayList<>();

    HighwayBusSearchHistoryDeleteAdapter(Context context, OnHistoryAdapterListener listener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    void setConditionList(List<HighwayBusSearchCondition> conditionList) {
        mConditionList = new ArrayList<>(conditionList);
        notifyDataSetChanged();
    }

    List<HighwayBusSearchCondition> getConditionList() {
        return mConditionList;
    }

    void setSelectedConditionList(ArrayList<HighwayBusSearchCondition> selectedConditionList) {
        mSelectedConditionList = selectedConditionList;
        notifyDataSetChanged();
    }

    List<HighwayBusSearchCondition> getSelectedConditionList() {
        return mSelectedConditionList;
    }

    /**
     * An empty history counts as not all selected, because containsAll on an empty list would be
     * true; duplicates in the selection do not matter to containsAll.
     */
    boolean isAllSelected() {
        return !mConditionList.isEmpty() && mSelectedConditionList.containsAll(mConditionList);
    }

    void selectAll() {
        // Clearing first makes the selection equal the rows, dropping duplicates and conditions
        // that are no longer shown.
        mSelectedConditionList.clear();
        mSelectedConditionList.addAll(mConditionList);
        notifyDataSetChanged();
        mListener.onCheckStatusChanged();
    }

    void deselectAll() {
        mSelectedConditionList.clear();
        notifyDataSetChanged();
        mListener.onCheckStatusChanged();
    }

    @Override
    public int getItemCount() {
        return mConditionList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.row_setting_route_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).set(mConditionList.get(position));
    }

    /**
     * Keeps the condition it was last bound to, so onClick knows what to add or remove.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final EllipsizeTextView mName;
        private final TextView mTime;
        private final CheckBox mCheckBox;
        private HighwayBusSearchCondition mCondition;

        ViewHolder(View row) {
            super(row);
            row.setOnClickListener(this);
            mName = row.findViewById(R.id.route_name);
            mTime = row.findViewById(R.id.route_history_time);
            mCheckBox = row.findViewById(R.id.check_box);
        }

        void set(HighwayBusSearchCondition condition) {
            mCondition = condition;
            // A missing start or goal is shown as an empty name.
            mName.setText(condition.start != null ? condition.start.getName() : "",
                    condition.goal != null ? condition.goal.getName() : "");
            final String date = condition.date != null
                    ? DateUtils.formatDate(condition.date, DateUtils.DateFormat.DATE_SPLIT_SLASH) : "";
            final String timeZone = condition.timeZone != null ? condition.timeZone.getString(mContext.getResources()) : "";
            // With no date and no time zone this is a single space; with only a date it is the
            // date followed by a space.
            mTime.setText(date + " " + timeZone);
            // The box is set from the selection on every bind, because holders are reused for
            // other rows.
            mCheckBox.setChecked(mSelectedConditionList.contains(condition));
        }

        @Override
        public void onClick(View v) {
            // The new state comes from the box as shown, which bind keeps in step with the
            // selection.
            final boolean isChecked = !mCheckBox.isChecked();
            mCheckBox.setChecked(isChecked);
            if (isChecked) {
                mSelectedConditionList.add(mCondition);
            } else {
                // List.remove takes out only the first condition equal to this one.
                mSelectedConditionList.remove(mCondition);
            }
            mListener.onCheckStatusChanged();
        }
    }
}
