/*
 * Shows a list of spots, each row with a checkbox, and keeps the checked spots in a separate
 * selection list. Tapping a row flips its checkbox, adds the spot to or removes it from the
 * selection, and then reports the selected count and an all-selected flag to the listener.
 * onAllChangeButtonClick switches between every row selected and none. Each bind reads the
 * checkbox state from the selection list. The setters keep the lists they are given, and the
 * getters return the live lists.
 */
package com.sysazo.local.bus.ui.fragment.setting.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.spot.SpotData;

import java.util.ArrayList;

class SpotHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SpotData> mSpotDataList;
    /**
     * The checkbox state is taken from membership in this list, not from the CheckBox, and set()
     * reads it again on every bind.
     */
    private ArrayList<SpotData> mSelectedSpotList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private OnHistoryAdapterListener mListener;

    interface OnHistoryAdapterListener {

        /**
         * selectedCount is the size of the selection, and allSelected compares it with the row
         * count, so 3 checked out of 3 rows gives true.
         */
        void onCheckStatusChanged(int selectedCount, boolean allSelected);

    }

    SpotHistoryAdapter(Context context, OnHistoryAdapterListener listener) {
        mSpotDataList = new ArrayList<>();
        mSelectedSpotList = new ArrayList<>();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mListener = listener;

        // 画面起動時にはチェックつけない
        mSelectedSpotList.clear();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mAddress;
        private TextView mCategory;
        private CheckBox mCheckBox;
        private final TextView mName;
        private SpotData mSpotData;

        @Override
        public void onClick(View v) {
            // The checkbox is flipped from its current state, which set() made match the selection
            // list when the row was bound.
            boolean checked = !mCheckBox.isChecked();
            mCheckBox.setChecked(checked);
            if (checked) {
                mSelectedSpotList.add(mSpotData);
            } else {
                mSelectedSpotList.remove(mSpotData);
            }

            onClickItem();
        }

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            mName = view.findViewById(R.id.spot_list_name);
            mAddress = view.findViewById(R.id.spot_list_address);
            mCategory = view.findViewById(R.id.spot_list_category);
            mCheckBox = view.findViewById(R.id.spot_list_check_box);
            mCheckBox.setVisibility(View.VISIBLE);
        }

        public void set(SpotData data) {
            // On a null item the holder keeps its previous texts and mSpotData.
            if (data == null) {
                return;
            }
            mSpotData = data;
            mName.setText(data.getName());
            if (!TextUtils.isEmpty(data.getAddress())) {
                mAddress.setText(data.getAddress());
                mAddress.setVisibility(View.VISIBLE);
            } else {
                mAddress.setVisibility(View.GONE);
            }

            String category = data.getDisplayCategory(mContext);
            if (!TextUtils.isEmpty(category)) {
                mCategory.setText(SpotData.createCategoryDisplayName(mContext, category));
                mCategory.setVisibility(View.VISIBLE);
            } else {
                mCategory.setVisibility(View.GONE);
            }

            // Row views are reused, so the check must be worked out again from the selection on
            // each bind, or a reused row would show the check of its previous spot.
            mCheckBox.setChecked(mSelectedSpotList.contains(mSpotData));
        }
    }

    void setSpotDataList(ArrayList<SpotData> list) {
        // The list is kept as given, not copied, and the selection is left as it was.
        mSpotDataList = list;
        notifyDataSetChanged();
    }

    ArrayList<SpotData> getSpotDataList() {
        return mSpotDataList;
    }

    @Override
    public int getItemCount() {
        return mSpotDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.widget_spot_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder h = ViewHolder.class.cast(holder);
        h.set(mSpotDataList.get(position));
    }

    void setSelectedSpotList(ArrayList<SpotData> list) {
        // The list is kept as given, so later taps add to and remove from the caller's list.
        mSelectedSpotList = list;
        notifyDataSetChanged();
    }

    void clearSelectedList() {
        mSelectedSpotList.clear();
        notifyDataSetChanged();
    }

    ArrayList<SpotData> getSelectedSpotList() {
        return mSelectedSpotList;
    }

    private void onClickItem() {
        // Only the counts are compared: 5 selected out of 5 rows gives true, and 0 out of 0 also
        // gives true.
        mListener.onCheckStatusChanged(mSelectedSpotList.size(), mSelectedSpotList.size() == mSpotDataList.size());
    }

    void onAllChangeButtonClick() {
        // The current state decides the direction. With 4 of 4 selected, the list is cleared to 0.
        // With 2 of 4, it is cleared and then all 4 are added, so the 2 already selected are not
        // added twice.
        boolean isAllSelected = mSelectedSpotList.size() == mSpotDataList.size();
        mSelectedSpotList.clear();
        if (!isAllSelected) {
            mSelectedSpotList.addAll(mSpotDataList);
        }

        if (mListener != null) {
            mListener.onCheckStatusChanged(mSelectedSpotList.size(), mSelectedSpotList.size() == mSpotDataList.size());
        }
        // Rebinding every row redraws each checkbox from the new selection.
        notifyDataSetChanged();
    }
}
