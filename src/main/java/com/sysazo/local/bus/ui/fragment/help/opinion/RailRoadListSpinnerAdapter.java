/*
 * Spinner adapter over a list of RailRoadData that puts a prompt entry at position 0, so the
 * closed spinner can show the prompt before a choice is made. In the dropdown, position 0 becomes
 * a zero-size, hidden row, so the prompt cannot be picked from the list. getRailRoad turns
 * position 0 into null, which lets callers tell "nothing chosen" from a real route.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.RailRoadData;

import java.util.List;

public class RailRoadListSpinnerAdapter implements SpinnerAdapter {
    private Context mContext;
    private List<RailRoadData> mRailRoadList;

    /**
     * The given list is changed in place: the prompt is inserted into it, so it must be non-null
     * and allow add, or construction throws.
     */
    public RailRoadListSpinnerAdapter(final Context context,
                                      final List<RailRoadData> railRoadList) {
        mContext = context;
        mRailRoadList = railRoadList;

        // placeholder entry shown as the prompt at position 0
        RailRoadData defaultItem = new RailRoadData("", mContext.getString(R.string.opinion_select_rail_road), "", null, "", "", false, "", null);
        // Real entries shift up by one: a list of 3 routes gives a count of 4, with the routes at
        // positions 1 to 3.
        mRailRoadList.add(0, defaultItem);
    }

    @Override
    public int getCount() {
        return mRailRoadList.size();
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused.
        TextView textView = (TextView) View.inflate(mContext, android.R.layout.simple_spinner_dropdown_item, null);
        ViewGroup.LayoutParams params;
        // Zero size, zero text size and GONE together keep the prompt row from taking any space in
        // the dropdown.
        if (position == 0) {
            params = new ViewGroup.LayoutParams(0, 0);
            textView.setTextSize(0);
            textView.setVisibility(View.GONE);

        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.spinner_drop_item_height));
        }
        textView.setLayoutParams(params);
        textView.setText(mRailRoadList.get(position).toString());

        return textView;
    }

    @Override
    public Object getItem(final int position) {
        return mRailRoadList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions, so they change if the list changes, which is why hasStableIds
        // returns false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        TextView textView = (TextView) View.inflate(mContext, R.layout.row_spinner_item, null);
        // The prompt shows its name, the localized "select" text; real routes are shown by their
        // toString.
        if (position == 0) {
            textView.setText(mRailRoadList.get(position).getName());
        } else {
            textView.setText(mRailRoadList.get(position).toString());
        }
        return textView;
    }

    @Override
    public int getItemViewType(final int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // After construction the list holds at least the prompt, so this returns false.
        return mRailRoadList == null || mRailRoadList.size() == 0;
    }

    public RailRoadData getRailRoad(final int position) {
        // Position 0 is the prompt, so null means no route has been selected.
        if (position == 0) {
            return null;
        }
        return mRailRoadList.get(position);
    }
}
