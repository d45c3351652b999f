/*
 * Backs a Spinner with a fixed string array resource and uses the first entry as a hint. The
 * closed spinner can show item 0, while the drop-down list collapses it to a hidden, zero-size
 * row, so only the other entries can be picked. Views are inflated fresh on every call;
 * convertView is not reused.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.sysazo.local.bus.au.gl.R;

public class HintSpinnerAdapter implements SpinnerAdapter {
    private Context mContext;
    private String[] mStringArray;

    public HintSpinnerAdapter(Context context, int resourceId) {
        mContext = context;
        // The array is read once here and nothing later replaces it, so observers never need
        // notifying.
        mStringArray = mContext.getResources().getStringArray(resourceId);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) View.inflate(mContext, android.R.layout.simple_spinner_dropdown_item, null);
        ViewGroup.LayoutParams layoutParams;
        // Row 0 gets zero size, zero text size and GONE, so it takes no space in the list.
        if (position == 0) {
            layoutParams = new ViewGroup.LayoutParams(0, 0);
            textView.setTextSize(0);
            textView.setVisibility(View.GONE);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.spinner_drop_item_height));
        }
        textView.setLayoutParams(layoutParams);
        textView.setText(mStringArray[position]);
        return textView;
    }

    /**
     * Registration is ignored because the data never changes after construction.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return mStringArray.length;
    }

    @Override
    public Object getItem(int position) {
        return mStringArray[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, and hasStableIds reports false to match.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) View.inflate(mContext, android.R.layout.simple_spinner_item, null);
        textView.setText(mStringArray[position]);
        return textView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mStringArray == null || mStringArray.length == 0;
    }


}
