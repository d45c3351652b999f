/*
 * Backs the filter screen's list with one row per filter type, in the order given to the
 * constructor. Each row shows the type's title and a label that falls back to the type's default
 * text while no display name is set. Tapping the label area reports the row's type to the
 * listener. setDisplayName updates the stored label of the first matching row and redraws only
 * that row.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;

import java.util.ArrayList;

class FilterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the type of the tapped row; registered through setListener.
     */
    interface OnFilterClickListener {
        void onClick(FilterType type);
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * One entry per type passed in. Entries are only added in the constructor, so positions stay
     * fixed for the adapter's lifetime.
     */
    private final ArrayList<FilterData> mFilterList = new ArrayList<>();
    private OnFilterClickListener mListener;

    FilterViewAdapter(Context context, ArrayList<FilterType> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        for (FilterType item : list) {
            mFilterList.add(new FilterData(item));
        }
    }

    private void bindHolder(ViewHolder holder, int position) {
        holder.setType(mFilterList.get(position));
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_filtering_item, parent, false));
    }

    /**
     * Searches linearly and stops at the first match. A type not in the list is ignored, and a
     * null or empty name makes the row show its default text again.
     */
    void setDisplayName(FilterType filterType, String displayName) {
        for (int index = 0; index < mFilterList.size(); index++) {
            final FilterData data = mFilterList.get(index);
            if (filterType.equals(data.getFilterType())) {
                data.setDisplayName(displayName);
                notifyItemChanged(index);
                break;
            }
        }
    }

    void setListener(OnFilterClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;
        private View mSpinnerLayout;
        private TextView mSpinner;

        ViewHolder(View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.filtering_item_title);
            mSpinnerLayout = itemView.findViewById(R.id.filtering_item_spinner_layout);
            mSpinner = itemView.findViewById(R.id.filtering_item_spinner);
        }

        /**
         * The listener is read at click time, so one set after binding still gets taps. While it
         * is null, taps do nothing.
         */
        void setType(FilterData type) {
            mTitle.setText(type.getTitle(mContext));
            mSpinner.setText(type.getDisplayName(mContext));
            mSpinnerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener == null) {
                        return;
                    }
                    mListener.onClick(type.getFilterType());
                }
            });
        }
    }

    /**
     * Per-row state: the fixed type and the latest display name.
     */
    private class FilterData {

        private FilterType mFilterType;
        private String mDisplayName;

        FilterData(FilterType type) {
            mFilterType = type;
        }

        /**
         * For example, before any setDisplayName call, the bus stop row shows the
         * filtering_bus_stop_default text.
         */
        String getDisplayName(Context context) {
            if (TextUtils.isEmpty(mDisplayName)) {
                return mFilterType.getDefaultText(context);
            }
            return mDisplayName;
        }

        FilterType getFilterType() {
            return mFilterType;
        }

        String getTitle(Context context) {
            return mFilterType.getTitle(context);
        }

        void setDisplayName(String name) {
            mDisplayName = name;
        }
    }
}
