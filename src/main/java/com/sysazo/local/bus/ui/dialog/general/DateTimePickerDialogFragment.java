/*
 * Shows a dialog for choosing the date, time, time basis and highway option of a route search.
 * newInstance packs the basis, date and option into arguments. onSetView unpacks them, fixes the
 * selectable date range, then builds the time picker, basis radio group, day pager and highway
 * checkbox, which all read and write the shared mDate, mBasis and mIsUseHighway fields. The day
 * pager, time picker, current-time button and a separate calendar dialog stay in step through
 * mDate: each handler rewrites mDate and moves the pager to the matching day. The positive button
 * reports BUTTON_POSITIVE and closes, while the negative button and the back key first ask for
 * confirmation in a second dialog.
 */
package com.sysazo.local.bus.ui.dialog.general;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.DialogFragmentBuilder;
import com.sysazo.local.bus.ui.widget.DatePickerDialogUtils;
import com.sysazo.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements the date picker listener so the calendar dialog created in setupDatePicker can hand
 * back the chosen day through onSelected.
 */
public class DateTimePickerDialogFragment extends BaseDialogFragment
        implements DatePickerDialogUtils.DatePickerDialogListener {

    public static final String TAG = "DateTimePickerDialogFragment";

    /**
     * Keys shared by the fragment arguments and onSaveInstanceState; the date travels as a compact
     * date-time string rather than as a Date.
     */
    private static final String BUNDLE_KEY_DATETIME_STR = "key_datetime_str";
    private static final String BUNDLE_KEY_BASIS = "key_basis";
    private static final String BUNDLE_KEY_USE_HIGHWAY = "key_use_highway";
    /**
     * Default selectable range in the compact format parsed by DateUtils, used only when
     * setMaxPastDate or setMaxFutureDate left the matching field null.
     */
    private static final String MAX_PAST_DATE = "201001010000";
    private static final String MAX_FUTURE_DATE = "210001010000";

    @Nullable
    private Date mDate;

    @Nullable
    private RouteTimeBasis mBasis;

    private boolean mIsUseHighway;

    @Nullable
    private View mTimeSettingView;

    @Nullable
    private ImageView mBasisFirst, mBasisLast;

    /**
     * Optional bounds set by the host; they take effect only if set before onSetView runs, since
     * that is the only place they are read.
     */
    @Nullable
    private Date mMaxPastDate;

    @Nullable
    private Date mMaxFutureDate;

    /**
     * Epoch milliseconds of the range bounds; each stays -1 if its bound cannot be parsed.
     * mMaxPastTime is page 0 of the day pager.
     */
    private long mMaxPastTime = -1, mMaxFutureTime = -1;

    @Nullable
    private ViewPager mDatePager = null;

    @Nullable
    private TimePicker mTimePicker = null;

    @Nullable
    private DatePickerDialog mDatePickerDialog = null;

    /**
     * Held so onPause and the confirm dialog's own callbacks can close it; reset to null once it
     * is answered.
     */
    @Nullable
    private MaterialDialog mConfirmCloseDialog = null;

    @Nullable
    public static DateTimePickerDialogFragment newInstance(@NonNull RouteTimeBasis basis, @Nullable Date dateTime, boolean useHighway) {
        // The builder creates the fragment with cancel-on-outside-touch turned off, so a stray tap
        // cannot discard the edits.
        DateTimePickerDialogFragment dialogFragment = (DateTimePickerDialogFragment) new DialogFragmentBuilder() {
            @Nullable
            @Override
            protected BaseDialogFragment createDialog() {
                return new DateTimePickerDialogFragment();
            }

        }.setCanceledOnTouchOutside(false).create();

        // Reuses the arguments bundle the builder already attached, which this code assumes is
        // non-null. The date key is left out when dateTime is null, so onSetView then parses a
        // missing string.
        Bundle args = dialogFragment.getArguments();
        args.putSerializable(BUNDLE_KEY_BASIS, basis);

        if (dateTime != null) {
            args.putString(BUNDLE_KEY_DATETIME_STR, DateUtils.formatCompactDateTime(dateTime));
        }

        args.putBoolean(BUNDLE_KEY_USE_HIGHWAY, useHighway);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @NonNull
    @Override
    public String getDialogFragmentTag() {
        return TAG;
    }

    @Override
    protected void onSetView(@NonNull AlertDialog.Builder builder) {
        // State comes only from the arguments here; all later edits live in the fields and are
        // exposed through getBasis, getDate and isUseHighway.
        mBasis = (RouteTimeBasis) getArguments().get(BUNDLE_KEY_BASIS);
        mDate = DateUtils.parseCompactDateTime(getArguments().getString(BUNDLE_KEY_DATETIME_STR));
        mIsUseHighway = getArguments().getBoolean(BUNDLE_KEY_USE_HIGHWAY);

        Date maxPast = null;
        Date maxFuture = null;
        if (mMaxPastDate != null) {
            maxPast = mMaxPastDate;
        } else {
            maxPast = DateUtils.parseCompactDateTime(MAX_PAST_DATE);
        }
        if (mMaxFutureDate != null) {
            maxFuture = mMaxFutureDate;
        } else {
            maxFuture = DateUtils.parseCompactDateTime(MAX_FUTURE_DATE);
        }

        // The range must be settled before setupDatePicker, which sizes the pager from
        // mMaxPastTime and mMaxFutureTime.
        if (maxPast != null) {
            mMaxPastTime = maxPast.getTime();
        }

        if (maxFuture != null) {
            mMaxFutureTime = maxFuture.getTime();
        }

        /**ダイアログビューの準備**/
        View dialogView = View.inflate(getActivity(), R.layout.dialog_date_time_picker, null);
        // Order matters: setupTimePicker finds mBasisFirst and mBasisLast, which setupBasisGroup
        // uses, and the time picker's listener touches mDatePager, which only setupDatePicker
        // assigns.
        setupTimePicker(dialogView);
        setupBasisGroup(dialogView);
        setupDatePicker(dialogView);
        setupUseHighway(dialogView);

        /**現在時刻へ遷移ボタン設定**/
        dialogView.findViewById(R.id.current_time_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets mDate first, then the time picker, whose change listener rebuilds mDate
                // from the same hour and minute, and finally moves the pager to today's position.
                Calendar calendar = Calendar.getInstance();
                mDate = calendar.getTime();
                updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                mDatePager.setCurrentItem(calculateCurrentDatePosition());
            }

        });

        /**カスタムダイアログの設定**/
        View fragmentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_date_time, null);

        ScrollView scroll = (ScrollView) fragmentView.findViewById(R.id.date_time_scroll_layout);
        scroll.addView(dialogView);
        scroll.fullScroll(ScrollView.FOCUS_UP);

        fragmentView.findViewById(R.id.date_time_positive).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the chosen basis, reports BUTTON_POSITIVE to the host, then closes; the
                // getters still expose the final values.
                AnalyticsLogger.logEvent(new EventSet.RouteResultSummaryDateTime((mBasis.get())));
                clickDialogFragment(DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }

        });

        fragmentView.findViewById(R.id.date_time_negative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showConfirmCloseDialog();
            }

        });

        // Back is handled only on key release, so the down event passes through; returning true
        // stops the default cancel and sends it to the same confirmation as the negative button.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    showConfirmCloseDialog();
                    return true;
                }
                return false;
            }

        });

        builder.setView(fragmentView);

    }

    /**
     * Falls back to the current moment when date is null, so callers need no null check of their
     * own.
     */
    @NonNull
    private Calendar getCalendar(@Nullable Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    private void updateTime(int hour, int minuteOfHour) {
        mTimePicker.setHour(hour);
        mTimePicker.setMinute(minuteOfHour);
    }

    /**
     * 選択可能な最も過去の日付を 0として選択されている日付がどのポジションに位置するか算出する
     */
    private int calculateCurrentDatePosition() {

        // A missing date is replaced by now here, so this call also fills mDate as a side effect.
        if (mDate == null) {
            mDate = Calendar.getInstance().getTime();
        }

        // Counts whole days since mMaxPastTime, truncated: a date 2.5 days after the lower bound
        // gives 216000000 / 86400000 = 2.
        return (int) ((mDate.getTime() - mMaxPastTime) / (24 * 60 * 60 * 1000));
    }

    /**
     * 時間設定ビューを設定
     */
    private void setupTimePicker(@NonNull View dialogView) {
        mTimeSettingView = dialogView.findViewById(R.id.time_setting_view);
        // The FIRST and LAST bases need no clock time, so the hour and minute view is hidden for
        // them.
        if (mBasis == RouteTimeBasis.FIRST || mBasis == RouteTimeBasis.LAST) {
            mTimeSettingView.setVisibility(View.GONE);
        } else {
            mTimeSettingView.setVisibility(View.VISIBLE);
        }

        mBasisFirst = (ImageView) dialogView.findViewById(R.id.basis_first);
        mBasisLast = (ImageView) dialogView.findViewById(R.id.basis_last);
        // Both markers start hidden; setupBasisGroup shows the one that matches the starting
        // basis.
        mBasisFirst.setVisibility(View.GONE);
        mBasisLast.setVisibility(View.GONE);

        Calendar calendar = getCalendar(mDate);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        mTimePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
        mTimePicker.setSaveEnabled(true);
        // 24-hour mode keeps the picker's hour in the same 0 to 23 range as HOUR_OF_DAY.
        mTimePicker.setIs24HourView(true);

        // The starting time is set before the listener is attached, so it does not trigger a pager
        // move while mDatePager is still null.
        updateTime(currentHour, currentMinute);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Keeps the day of mDate and replaces only the hour and minute, then realigns the
                // pager to that day.
                Calendar calendar = getCalendar(mDate);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                mDate = calendar.getTime();
                mDatePager.setCurrentItem(calculateCurrentDatePosition());
            }
        });
    }

    private void setupBasisGroup(@NonNull View dialogView) {

        RadioGroup basisGroup = (RadioGroup) dialogView.findViewById(R.id.specify_type_group);
        // Selects the radio button for the incoming basis; any other basis hides the whole group.
        switch (mBasis) {
            case START:
                basisGroup.check(R.id.specify_departure);
                break;
            case GOAL:
                basisGroup.check(R.id.specify_arrival);
                break;
            case FIRST:
                basisGroup.check(R.id.specify_first);
                mBasisFirst.setVisibility(View.VISIBLE);
                break;
            case LAST:
                basisGroup.check(R.id.specify_last);
                mBasisLast.setVisibility(View.VISIBLE);
                break;
            default:
                basisGroup.setVisibility(View.GONE);
                break;
        }

        basisGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice updates mBasis and toggles the time view and the first and last
                // markers the same way setupTimePicker and the initial switch set them.
                switch (checkedId) {
                    case R.id.specify_arrival:
                        mBasis = RouteTimeBasis.GOAL;
                        mTimeSettingView.setVisibility(View.VISIBLE);
                        mBasisFirst.setVisibility(View.GONE);
                        mBasisLast.setVisibility(View.GONE);
                        break;
                    case R.id.specify_departure:
                        mBasis = RouteTimeBasis.START;
                        mTimeSettingView.setVisibility(View.VISIBLE);
                        mBasisFirst.setVisibility(View.GONE);
                        mBasisLast.setVisibility(View.GONE);
                        break;
                    case R.id.specify_first:
                        mBasis = RouteTimeBasis.FIRST;
                        mTimeSettingView.setVisibility(View.GONE);
                        mBasisFirst.setVisibility(View.VISIBLE);
                        mBasisLast.setVisibility(View.GONE);
                        break;
                    case R.id.specify_last:
                        mBasis = RouteTimeBasis.LAST;
                        mTimeSettingView.setVisibility(View.GONE);
                        mBasisFirst.setVisibility(View.GONE);
                        mBasisLast.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 日付選択に関するビューの設定
     */
    private void setupDatePicker(@NonNull View dialogView) {
        ViewPager pager = mDatePager = (ViewPager) dialogView.findViewById(R.id.date_pager);

        long diffInMillis = mMaxFutureTime - mMaxPastTime;
        // One page per day with both ends included: bounds exactly 3 days apart give 259200000 /
        // 86400000 + 1 = 4 pages, positions 0 to 3.
        int maxCount = (int) (diffInMillis / (24 * 60 * 60 * 1000) + 1);

        DatePagerAdapter adapter = new DatePagerAdapter(mMaxPastTime, maxCount, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a day page opens the calendar dialog preset to mDate's day.
                Calendar cal = getCalendar(mDate);
                mDatePickerDialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialog.show();
            }
        });

        pager.setAdapter(adapter);
        pager.setCurrentItem(calculateCurrentDatePosition());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds mDate as the lower bound plus position days plus mDate's hour and
                // minute. With position 2 and 14:30 set, mDate becomes the bound moved 2 days, 14
                // hours and 30 minutes. The added time sits on top of whatever time of day the
                // bound itself carries.
                Calendar curSetCal = getCalendar(mDate);

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(mMaxPastTime);

                cal.add(Calendar.DATE, position);
                cal.add(Calendar.HOUR_OF_DAY, curSetCal.get(Calendar.HOUR_OF_DAY));
                cal.add(Calendar.MINUTE, curSetCal.get(Calendar.MINUTE));

                mDate = cal.getTime();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The calendar dialog opens on mDate and receives mMaxFutureDate, which is null when the
        // default upper bound is in use.
        mDatePickerDialog = DatePickerDialogUtils.createDatePickerDialog(getActivity(), mDate, mMaxFutureDate, this);
        mDatePickerDialog.setTitle(null);

        dialogView.findViewById(R.id.prev_date).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at page 0, the lower bound.
                if (mDatePager != null && mDatePager.getCurrentItem() > 0) {
                    mDatePager.setCurrentItem(mDatePager.getCurrentItem() - 1);
                }
            }
        });

        dialogView.findViewById(R.id.next_date).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDatePager != null && mDatePager.getCurrentItem() < adapter.getCount()) {
                    mDatePager.setCurrentItem(mDatePager.getCurrentItem() + 1);
                }
            }

        });

    }

    /**
     * 高速利用ボタンを設定
     */
    private void setupUseHighway(@NonNull View dialogView) {
        // The whole row is clickable; it toggles the checkbox and copies the new state into
        // mIsUseHighway.
        final CheckBox cb = (CheckBox) dialogView.findViewById(R.id.use_highway_bus_cb);
        cb.setChecked(mIsUseHighway);

        dialogView.findViewById(R.id.use_highway_bus).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cb.toggle();
                mIsUseHighway = cb.isChecked();
            }

        });
    }

    @Override
    public void onSelected(@NonNull Calendar calendar) {
        // Called by the calendar dialog. If the page changes, moving the pager fires
        // onPageSelected, which rebuilds mDate from that page's day and mDate's hour and minute.
        mDate = calendar.getTime();
        mDatePager.setCurrentItem(calculateCurrentDatePosition());
    }

    /**
     * ViewPagerのデータアダプタ
     */
    private class DatePagerAdapter extends PagerAdapter {

        /**
         * Epoch milliseconds of page 0 and the page count; page n shows the day n days after
         * mMinTime.
         */
        final long mMinTime;
        final int mMaxCount;

        @Nullable
        final View.OnClickListener mListener;

        DatePagerAdapter(long minTime, int maxCount, @Nullable View.OnClickListener listener) {
            mMinTime = minTime;
            mMaxCount = maxCount;
            mListener = listener;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mMaxCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are built on demand, labelled with the slash date and the day-of-week name,
            // and each one opens the calendar dialog when tapped.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.date_pager_item, null);
            view.setOnClickListener(mListener);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mMinTime);
            cal.add(Calendar.DATE, position);
            TextView tv = (TextView) view.findViewById(R.id.date_pager_text);
            StringBuilder builder = new StringBuilder();
            builder.append(DateUtils.formatDate(cal.getTime(), DateUtils.DateFormat.DATE_SPLIT_SLASH));
            builder.append("(");
            builder.append(DateUtils.getDayOfWeekName(cal.getTime()));
            builder.append(")");
            tv.setText(builder.toString());

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }
    }

    /**
     * 構成変更のハンドリング
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Takes year, month and day from the picker widget but keeps mDate's time, so a day picked
        // but not yet confirmed survives the rebuild.
        Calendar calendar = getCalendar(mDate);
        if (mDatePickerDialog != null) {
            DatePicker datePicker = mDatePickerDialog.getDatePicker();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }

        // 構成変更前にDatePickerDialogが表示されている場合は一旦閉じて再オープンする
        boolean isShow = mDatePickerDialog != null && mDatePickerDialog.isShowing();
        if (isShow) {
            mDatePickerDialog.dismiss();
        }
        // The dialog is recreated so it uses the new configuration; it is shown again only if it
        // was visible before.
        mDatePickerDialog = DatePickerDialogUtils.createDatePickerDialog(getActivity(), calendar.getTime(), mMaxFutureDate, this);
        if (isShow) {
            mDatePickerDialog.show();
        }
    }

    @Nullable
    public RouteTimeBasis getBasis() {
        return mBasis;
    }

    @Nullable
    public Date getDate() {
        return mDate;
    }

    public boolean isUseHighway() {
        return mIsUseHighway;
    }

    public void setMaxPastDate(@Nullable Date date) {
        mMaxPastDate = date;
    }

    public void setMaxFutureDate(@Nullable Date date) {
        mMaxFutureDate = date;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen closes the confirm dialog, the calendar dialog and this fragment, so
        // none of them outlives a pause.
        if (mConfirmCloseDialog != null) {
            mConfirmCloseDialog.dismiss();
        }

        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }

        dismiss();
    }

    /**
     * 閉じる確認ダイアログ表示
     */
    private void showConfirmCloseDialog() {
        // Built anew on each request and kept in mConfirmCloseDialog until it is answered.
        mConfirmCloseDialog = new MaterialDialog.Builder(getContext())
                .canceledOnTouchOutside(false)
                .title(R.string.common_text_confirmation)
                .content(R.string.route_date_time_dialog_close_confirm_message)
                .positiveText(R.string.common_text_close)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Close confirms the discard: it reports BUTTON_NEGATIVE to the host and
                        // closes both dialogs.
                        if (mConfirmCloseDialog != null) {
                            mConfirmCloseDialog.dismiss();
                        }
                        clickDialogFragment(DialogInterface.BUTTON_NEGATIVE);
                        dismiss();
                        mConfirmCloseDialog = null;
                    }
                })
                .negativeText(R.string.common_text_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel only forgets the confirmation, leaving the picker open with its
                        // edits.
                        mConfirmCloseDialog = null;
                    }
                }).keyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back on the confirmation closes both dialogs without reporting a button.
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mConfirmCloseDialog != null) {
                                mConfirmCloseDialog.dismiss();
                            }
                            dismiss();
                            mConfirmCloseDialog = null;
                        }
                        return false;
                    }

                }).build();
        mConfirmCloseDialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current basis and date under the same keys newInstance uses; a null date is
        // left out.
        outState.putSerializable(BUNDLE_KEY_BASIS, mBasis);
        if(mDate != null) {
            outState.putString(BUNDLE_KEY_DATETIME_STR, DateUtils.formatCompactDateTime(mDate));
        }
    }
}
