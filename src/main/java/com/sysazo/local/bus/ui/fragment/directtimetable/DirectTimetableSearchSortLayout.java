/*
 * A sort-order control that shows the current DirectTimetableSortOrderType in one text view and
 * forwards taps and sort changes to a listener set through setListener.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.consts.directtimetable.DirectTimetableSortOrderType;
import com.sysazo.local.bus.au.gl.R;

public class DirectTimetableSearchSortLayout extends LinearLayout {

    @BindView(R.id.sort_text)
    TextView mSortText;

    private DirectTimetableSearchSortListener mListener;

    public DirectTimetableSearchSortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.direct_timetable_search_sort, this);
        ButterKnife.bind(this, root);
    }

    public void setListener(DirectTimetableSearchSortListener listener) {
        mListener = listener;
    }

    /**
     * Changes only the label and notifies no one; used to show a sort order without raising
     * onChangeSort.
     */
    public void setText(DirectTimetableSortOrderType type) {
        mSortText.setText(type.getResId());
    }

    /**
     * Changes the label, then reports the new order through onChangeSort if a listener is set.
     */
    public void update(DirectTimetableSortOrderType type) {
        setText(type);
        if (mListener != null) {
            mListener.onChangeSort(type);
        }
    }

    /**
     * A tap on the label is passed on as onClickLayout.
     */
    @OnClick(R.id.sort_text)
    void onClick() {
        mListener.onClickLayout();
    }

    /**
     * onClickLayout reports a tap on the label; onChangeSort reports an order applied through
     * update.
     */
    public interface DirectTimetableSearchSortListener {

        void onClickLayout();

        void onChangeSort(DirectTimetableSortOrderType type);

    }
}
