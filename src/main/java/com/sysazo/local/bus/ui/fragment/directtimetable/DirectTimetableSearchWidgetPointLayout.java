/*
 * Shows the departure and arrival bus stop names in two text switchers beside a menu button, keeps
 * the chosen BusStopData for each, and reports taps on the start box, goal box and menu to a
 * listener. init sets both stops and the listener together and also decides goal box dimming and
 * menu visibility. setStartSpot and setGoalSpot later change only the name text.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;
import com.sysazo.util.PremiumStatus;

public class DirectTimetableSearchWidgetPointLayout extends LinearLayout {

    @BindView(R.id.toolbar_departure)
    CustomTextSwitcher mStartText;

    @BindView(R.id.toolbar_arrival)
    CustomTextSwitcher mGoalText;

    @BindView(R.id.toolbar_arrival_layout)
    View mGoalLayout;

    @BindView(R.id.menu)
    ImageButton mMenu;

    /**
     * Either stop may be null; init and the setters accept null and getStartSpot / getGoalSpot
     * return it as stored.
     */
    private BusStopData mStartSpot;

    private BusStopData mGoalSpot;

    /**
     * Set only in init; each click handler checks it for null, so taps before init are ignored.
     */
    public DirectTimetableSearchWidgetPointLayoutListener mListener;

    public DirectTimetableSearchWidgetPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.direct_timetable_search_widget_point_layout, this);
        ButterKnife.bind(this, root);
    }

    public void init(BusStopData start, BusStopData goal, DirectTimetableSearchWidgetPointLayoutListener listener) {
        mStartSpot = start;
        mGoalSpot = goal;

        // A missing stop or an empty name leaves the switcher's current text untouched, whereas
        // the setters below write "" for a null stop.
        String startName = mStartSpot != null ? mStartSpot.getName() : "";
        if (!startName.isEmpty()) {
            mStartText.setText(startName);
        }

        String goalName = mGoalSpot != null ? mGoalSpot.getName() : "";
        if (!goalName.isEmpty()) {
            mGoalText.setText(goalName);
        }

        // Without a start stop the goal box is drawn at half opacity; this is the only place alpha
        // is set.
        if (mStartSpot == null) {
            mGoalLayout.setAlpha(0.5f);
        }

        // The menu shows only when both stops are set and PremiumStatus reports premium.
        // INVISIBLE, unlike GONE, keeps its space in the layout.
        if (mStartSpot == null || mGoalSpot == null ||
                !PremiumStatus.isPremium(getContext())) {
            mMenu.setVisibility(View.INVISIBLE);
        } else {
            mMenu.setVisibility(View.VISIBLE);
        }

        mListener = listener;
    }

    /**
     * Null clears the text to ""; goal box opacity and menu visibility stay as init left them.
     */
    public void setStartSpot(BusStopData start) {
        mStartSpot = start;
        if (mStartSpot != null) {
            mStartText.setText(mStartSpot.getName());
        } else {
            mStartText.setText("");
        }
    }

    /**
     * Same rule as setStartSpot: null clears the arrival text to "".
     */
    public void setGoalSpot(BusStopData goal) {
        mGoalSpot = goal;
        if (mGoalSpot != null) {
            mGoalText.setText(mGoalSpot.getName());
        } else {
            mGoalText.setText("");
        }
    }

    public BusStopData getStartSpot() {
        return mStartSpot;
    }

    public BusStopData getGoalSpot() {
        return mGoalSpot;
    }

    @OnClick(R.id.toolbar_departure_layout)
    void onClickStart() {
        if (mListener != null) {
            mListener.onClickStartBox();
        }
    }

    @OnClick(R.id.toolbar_arrival_layout)
    void onClickGoal() {
        if (mListener != null) {
            mListener.onClickGoalBox();
        }
    }

    /**
     * Passes the tapped menu view itself on to the listener.
     */
    @OnClick(R.id.menu)
    void onClickMenu(View view) {
        if (mListener != null) {
            mListener.onClickMenu(view);
        }
    }

    /**
     * One callback for each tappable area: start box, goal box and menu.
     */
    public interface DirectTimetableSearchWidgetPointLayoutListener {

        void onClickStartBox();

        void onClickGoalBox();

        void onClickMenu(View view);

    }
}
