/*
 * Compound view that shows the selected search date and time band as two tappable texts. init
 * reads the stored date and band from the activity's data manager and uses the current moment when
 * no date is stored. Every change, whether from init, the date picker or the band dialog, goes
 * through update. update refreshes both texts, writes the values back to the data manager and then
 * notifies the listener. init must run before either text is tapped, because update is what sets
 * the picker's upper limit and the data manager.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.top;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition.TimeZone;
import com.sysazo.local.bus.ui.widget.DatePickerDialogUtils;
import com.sysazo.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HighwayBusSearchConditionLayout extends LinearLayout {

    /**
     * Called at the end of each update with the current date and band, including the first update
     * during init.
     */
    public interface HighwayBusSearchConditionChangeListener {
        void onChange(Date date, TimeZone timeZone);
    }

    /**
     * How many months ahead of now the date picker allows; update adds it to the current moment
     * each time it runs.
     */
    private static final int MAX_MONTH = 2;

    @BindView(R.id.date)
    TextView mDateText;
    @BindView(R.id.time)
    TextView mTimeText;

    private BaseFragment mFragment;
    /**
     * Latest date that the date picker offers, recomputed in update.
     */
    private Calendar mMaxDate;
    private HighwayBusSearchConditionChangeListener mListener;

    private MapActivityDataManager mDataManager;
    /**
     * Current selection; update keeps it in step with the data manager.
     */
    private Date mSearchDate;
    private TimeZone mSearchTimeZone;

    public HighwayBusSearchConditionLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates straight into this LinearLayout, then binds the date and time views and their
        // click handlers.
        final View layout = inflater.inflate(R.layout.highway_bus_widget_search_condition, this);
        ButterKnife.bind(this, layout);
    }

    /**
     * The texts are set first, the values are stored next, and the listener is called last, so the
     * data manager already holds the new values when the listener runs.
     */
    private void update() {
        mMaxDate = Calendar.getInstance();
        mMaxDate.add(Calendar.MONTH, MAX_MONTH);

        mDateText.setText(DateUtils.formatDate(mSearchDate, DateUtils.DateFormat.DATE_SPLIT_SLASH));
        mTimeText.setText(mSearchTimeZone.getString(getResources()));

        mDataManager.setHighwayRouteSearchTime(mSearchDate);
        mDataManager.setSearchTimeZone(mSearchTimeZone);

        if (mListener != null) {
            mListener.onChange(mSearchDate, mSearchTimeZone);
        }
    }

    public Date getSearchDate() {
        return mSearchDate;
    }

    public TimeZone getSearchTimeZone() {
        return mSearchTimeZone;
    }

    /**
     * The fragment is kept because both dialogs use its activity.
     */
    public void init(final BaseFragment fragment) {
        mFragment = fragment;

        if (mFragment.getMapActivity() != null) {
            mDataManager = mFragment.getMapActivity().getDataManager();
        }

        // A stored date of null becomes the current moment, and the band is used exactly as
        // stored.
        mSearchDate = mDataManager.getHighwayRouteSearchTime();
        if (mSearchDate == null) {
            mSearchDate = new Date();
        }
        mSearchTimeZone = mDataManager.getSearchTimeZone();

        update();
    }

    @OnClick(R.id.date)
    void onClickDate() {
        // The current date is preselected and mMaxDate is the latest choice; a selection replaces
        // mSearchDate and runs update.
        DatePickerDialogUtils.createDatePickerDialog(mFragment.getActivity(), mSearchDate, mMaxDate.getTime(),
                new DatePickerDialogUtils.DatePickerDialogListener() {

                    @Override
                    public void onSelected(final Calendar calendar) {
                        mSearchDate = calendar.getTime();
                        update();
                    }
                }).show();
    }

    @OnClick(R.id.time)
    void onClickTime() {
        final Resources resources = mFragment.getActivity().getResources();

        // Labels are added in enum declaration order, so a list position equals the band's
        // ordinal. That is what lets the preselected index and the chosen which value map straight
        // back into values().
        final List<String> timeZoneList = new ArrayList<>();
        for (final HighwayBusSearchCondition.TimeZone timeZone : HighwayBusSearchCondition.TimeZone.values()) {
            timeZoneList.add(timeZone.getString(resources));
        }

        // 時間帯選択ダイアログ
        new MaterialDialog.Builder(mFragment.getActivity())
                .title(R.string.highway_bus_select_time_zone)
                .items(timeZoneList)
                .itemsCallbackSingleChoice(mSearchTimeZone.ordinal(),
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(final MaterialDialog dialog, final View itemView, final int which,
                                    final CharSequence text) {
                                // An index outside the list leaves the selection unchanged.
                                if (which >= 0 && which < timeZoneList.size()) {
                                    mSearchTimeZone = HighwayBusSearchCondition.TimeZone.values()[which];
                                    update();
                                }
                                return true;
                            }
                        })
                .positiveText(R.string.common_text_ok)
                .negativeText(R.string.common_text_cancel)
                .build()
                .show();
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setListener(final HighwayBusSearchConditionChangeListener listener) {
        mListener = listener;
    }
}
