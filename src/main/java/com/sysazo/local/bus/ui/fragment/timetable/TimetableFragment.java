/*
 * Shows one bus stop's timetable for a day type as a list, and lets the user open a trip's stop
 * list, open a platform map, or set and delete an alarm for a trip. newInstance packs every input
 * into the fragment arguments. onCreate builds the adapter and its click listeners, and
 * onCreateView binds the views. The trips come either from the arguments or from a later setData
 * call. While the fragment is resumed, alarms for the stop and day type are queried through a
 * handler that is created in onResume and closed in onPause, and each result is pushed to the
 * adapter.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.consts.DayType;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.consts.alarm.AlarmResultReturnType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.alarm.RMAlarmData;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableTopFragment;
import com.sysazo.local.bus.ui.fragment.timetable.alarm.AlarmListFragment;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.entity.timetable.TimetableData;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class TimetableFragment extends BaseFragment {

    /**
     * Keys for the fragment arguments; setData also rewrites the free-trial link ID list, and the
     * platform map flag is written to saved state as well.
     */
    private static final String BUNDLE_BUS_STOP = "bundle_bus_stop";
    private static final String BUNDLE_DAY_TYPE = "bundle_day_type";
    private static final String BUNDLE_RETURN_TYPE = "bundle_return_type";
    private static final String BUNDLE_TIMETABLE_DATA = "bundle_timetable_data";
    private static final String BUNDLE_SHOW_MY_TIME_TABLE = "bundle_show_my_time_table";
    private static final String BUNDLE_IS_MAINTAINED_PLATFORM_MAP = "bundle_is_maintained_platform_map";
    private static final String BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS = "bundle_bus_location_free_trial_link_ids";

    @BindView(R.id.timetable)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    private TimetableAdapter mAdapter;

    /**
     * Latest alarm query result, kept so that an adapter built later in onCreate can receive it at
     * once.
     */
    private RealmResults<RMAlarmData> mAlarmList;

    /**
     * Created anew in each onResume and closed in onPause; alarm queries, inserts and deletes all
     * go through it.
     */
    private RMAlarmHandler mRealmHandler;

    /**
     * Null until the first setData, and the loading indicator depends on it; while it is non-null,
     * further setData calls are ignored.
     */
    private ArrayList<DiagramData> mTimetable;

    private DayType mDayType;

    /**
     * Requested initial row in mTimetable; a negative value selects the last trip.
     */
    private int mLatestIndex;

    /**
     * Subscription of the latest alarm query, disposed in onPause.
     */
    private Disposable mDisposable;

    private boolean mIsMaintainedPlatformMap;

    /**
     * Overload with no preloaded timetable and the platform map flag off.
     */
    public static TimetableFragment newInstance(BusStopData busStop, DayType dayType, AlarmResultReturnType returnType, boolean showMyTimeTable, List<String> freeTrialLinkIds) {
        return newInstance(busStop, dayType, returnType, showMyTimeTable, null, false, freeTrialLinkIds);
    }

    public static TimetableFragment newInstance(BusStopData busStop, DayType dayType, AlarmResultReturnType returnType, boolean showMyTimeTable, TimetableData timetableData, boolean isMaintainedPlatformMap,
                                                List<String> freeTrialLinkIds) {
        TimetableFragment f = new TimetableFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_BUS_STOP, busStop);
        // The day type and timetable are stored only when given; with no day type, onCreate reads
        // null, and alarm queries wait until setDayType.
        if (dayType != null) {
            args.putSerializable(BUNDLE_DAY_TYPE, dayType);
        }
        args.putSerializable(BUNDLE_RETURN_TYPE, returnType);
        args.putBoolean(BUNDLE_SHOW_MY_TIME_TABLE, showMyTimeTable);
        args.putBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP, isMaintainedPlatformMap);
        if (timetableData != null) {
            args.putSerializable(BUNDLE_TIMETABLE_DATA, timetableData);
        }
        // Copied into a new ArrayList, so a null list throws NullPointerException here.
        args.putStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS, new ArrayList<>(freeTrialLinkIds));
        f.setArguments(args);
        return f;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timetable_page, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // mAdapter already exists here, because onCreate runs before onCreateView.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A timetable passed through newInstance is applied at once, using the platform map flag
        // read in onCreate; onViewCreated then applies it again and scrolls again.
        TimetableData data = (TimetableData) getArguments().getSerializable(BUNDLE_TIMETABLE_DATA);
        if (data != null) {
            setData(data.getDiagrams(), data.getLatestDiagramIndex(), mIsMaintainedPlatformMap, getArguments().getStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS));
        }

        // When an ad banner is shown, bottom padding equal to the banner height keeps the last
        // rows from sitting under it.
        if (getContext() != null && AdBannerLayout.isShowAd(getContext())) {
            mRecyclerView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.ad_banner_layout_height));
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDayType = (DayType) getArguments().getSerializable(BUNDLE_DAY_TYPE);
        mIsMaintainedPlatformMap = getArguments().getBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP);

        final BusStopData busStop = getBusStop();
        // The adapter flag is true only when a return type was passed; mTimetable is still null
        // here unless setData ran before onCreate.
        mAdapter = new TimetableAdapter(getActivity(), mTimetable, getArguments().getSerializable(BUNDLE_RETURN_TYPE) != null, mIsMaintainedPlatformMap);

        mAdapter.setListener(new TimetableAdapter.OnDiagramClickListener() {
            @Override
            public void onClick(DiagramData diagramData) {
                IMapActivity mapActivity = getMapActivity();
                if (mapActivity != null) {
                    // Opens the stop list for the tapped trip's operation, with the trial link IDs
                    // currently in the arguments, which setData may have replaced.
                    mapActivity.getSpotActionHandler().showBusStopList(busStop, diagramData.getOperationId(), diagramData,
                            "時刻表画面", getArguments().getBoolean(BUNDLE_SHOW_MY_TIME_TABLE), getArguments().getStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS));
                }
            }

            @Override
            public void requestRegister(DiagramData diagramData, boolean isRegister) {
                // Registering needs a value from the dialog, so it waits for the positive button;
                // deleting happens at once and is reported with the delete toast.
                if (isRegister) {
                    showAlarmSetDialog(diagramData);
                } else {
                    mRealmHandler.delete(getActivity(), diagramData, busStop, mDayType);
                    onCompleteAlarmSetting(false);
                }
            }
        });

        mAdapter.setPlatformMapListener(new TimetableAdapter.OnPlatformMapClickListener() {
            @Override
            public void onClick(RailRoadData railroadData, String destinationName) {
                IMapActivity mapActivity = getMapActivity();
                if (mapActivity != null) {
                    mapActivity.getSpotActionHandler().showPlatformMap(getBusStop(), railroadData.getUniqueKey(), destinationName, null);
                }
            }
        });

        // Alarm results that arrived before this adapter existed are handed over now.
        if (mAlarmList != null) {
            mAdapter.setAlarmList(mAlarmList);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the loading, no-result or hidden state now that mLoadingLayout is bound.
        updateLoadingLayout();

        if (mTimetable != null) {
            // Example: with 12 trips and mLatestIndex -1, row 11 is chosen; getAbsoluteIndex maps
            // it to an adapter position, and offset 0 puts that row at the top.
            int latestIndex = mLatestIndex >= 0 ? mLatestIndex : mTimetable.size() - 1;
            mAdapter.setData(mTimetable, latestIndex, mIsMaintainedPlatformMap);
            if (mRecyclerView != null) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mAdapter.getAbsoluteIndex(latestIndex), 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mRealmHandler = new RMAlarmHandler();
        runRealmHandler();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP, mIsMaintainedPlatformMap);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing first means no alarm result reaches the adapter while paused; the handler is
        // closed after that.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mRealmHandler != null) {
            mRealmHandler.close();
        }
    }

    public void clearData() {
        // Lets setData accept a new list, and puts the page back into the loading state.
        mTimetable = null;
        updateLoadingLayout();
    }

    /**
     * 時刻表を更新
     */
    public void setData(List<DiagramData> diagramList, int selectIndex, boolean isMaintainedPlatformMap, List<String> freeTrialLinkIds) {
        // Only the first list is taken; call clearData before supplying a different one.
        if (mTimetable != null) {
            return;
        }
        // Stored in the arguments so that the stop list click and the alarm dialog read the newest
        // IDs; a null list throws NullPointerException in the copy.
        getArguments().putStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS, new ArrayList<>(freeTrialLinkIds));

        // diagramList must be an ArrayList, or this cast throws ClassCastException.
        mTimetable = (ArrayList<DiagramData>) diagramList;
        mLatestIndex = selectIndex;
        mIsMaintainedPlatformMap = isMaintainedPlatformMap;
        updateLoadingLayout();
        // Before onCreate there is no adapter; the stored fields are applied later in
        // onViewCreated.
        if (mAdapter != null) {
            int latestIndex = selectIndex >= 0 ? selectIndex : diagramList.size() - 1;
            mAdapter.setData(diagramList, latestIndex, isMaintainedPlatformMap);
            if (mRecyclerView != null) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mAdapter.getAbsoluteIndex(latestIndex), 0);
            }
        }
    }

    /**
     * 運行種別を更新
     */
    public void setDayType(DayType dayType) {
        // Runs the alarm query again for the new day type, so the adapter's alarm list matches it.
        mDayType = dayType;
        runRealmHandler();
    }

    /**
     * 検索エラー表示
     */
    public void showSearchError() {
        // Does nothing before the view is bound.
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
    }

    /**
     * 初期データ読み込み済み確認
     *
     * @return データ読み込み済み
     */
    public boolean isLoaded() {
        return mTimetable != null;
    }

    /**
     * 設定されているバス停情報
     *
     * @return バス停情報
     */
    public BusStopData getBusStop() {
        // Read from the arguments on each call rather than cached.
        return (BusStopData) getArguments().getSerializable(BUNDLE_BUS_STOP);
    }

    /**
     * 設定されている運行種別
     *
     * @return 運行種別
     */
    public DayType getDayType() {
        return mDayType;
    }

    /**
     * 時刻表アラーム登録・削除完了時の処理を実施
     *
     * @param set 登録ならtrue、削除ならfalse
     */
    private void onCompleteAlarmSetting(boolean set) {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        // The toast appears for both outcomes; analytics and navigation follow only when an alarm
        // was set.
        mapActivity.showToast(set ? R.string.alarm_set_message : R.string.alarm_delete_message);
        if (!set) {
            return;
        }
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.NotificationTimeSettingCompletedEvent());

        // With no return type the user stays on this page; otherwise each type picks a target:
        // closing all content pages, going back to a given page class, or going back one step.
        AlarmResultReturnType returnType = (AlarmResultReturnType) getArguments().getSerializable(BUNDLE_RETURN_TYPE);
        if (returnType == null) {
            return;
        }
        switch (returnType) {
            case MAP:
                mapActivity.getActionHandler().closeAllContentsPage();
                break;
            case My_TOP:
                mapActivity.backPage(MyTimetableTopFragment.class);
                break;
            case ALARM_SETTING:
                mapActivity.backPage(AlarmListFragment.class);
                break;
            case TIMETABLE_SINGLE:
            case TIMETABLE_TOP:
                mapActivity.backPage();
                break;
            default:
                break;
        }
    }

    /**
     * リアルム処理を実行
     */
    private void runRealmHandler() {
        // Without a day type no query runs, and mAlarmList stays as it was until setDayType
        // supplies one.
        if (mDayType == null) {
            return;
        }
        // Each delivered list replaces mAlarmList and, if the adapter exists, the adapter's alarm
        // list.
        mDisposable = mRealmHandler.getAll(getBusStop(), mDayType, new Consumer<RealmResults<RMAlarmData>>() {
            @Override
            public void accept(RealmResults<RMAlarmData> alarmList) {
                mAlarmList = alarmList;
                if (mAdapter != null) {
                    mAdapter.setAlarmList(alarmList);
                }
            }
        });
    }

    /**
     * アラーム設定ダイアログを表示
     *
     * @param diagramData 時刻表データ
     */
    private void showAlarmSetDialog(final DiagramData diagramData) {
        // Not cancelable, so the dialog closes only through the finish or cancel button.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.alarm_set_dialog_title)
                .cancelable(false)
                .customView(R.layout.dialog_alarm_set, false)
                .positiveText(R.string.common_text_finish)
                .negativeText(R.string.common_text_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        NumberPicker picker = ButterKnife.findById(dialog, R.id.number_picker);
                        // The picker value, from 1 to 60, is stored together with the trip, stop,
                        // day type and current trial link IDs.
                        AlarmData alarmData = new AlarmData(diagramData, getBusStop(), mDayType, picker.getValue(), getArguments().getStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS));
                        mRealmHandler.addOrUpdate(getActivity(), alarmData);
                        onCompleteAlarmSetting(true);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Rebinds every row after cancelling, since no alarm was stored.
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .build();

        NumberPicker picker = ButterKnife.findById(dialog, R.id.number_picker);
        // Range 1 to 60, with 15 preselected.
        picker.setMinValue(1);
        picker.setMaxValue(60);
        picker.setValue(15);

        TextView time = ButterKnife.findById(dialog, R.id.time);
        time.setText(diagramData.getTime());

        TextView lineName = ButterKnife.findById(dialog, R.id.line_name);
        lineName.setText(getContext().getString(R.string.common_direction_name, diagramData.getLink().getDirectionName()));
        dialog.show();
    }

    /**
     * 読み込み状態を更新
     */
    private void updateLoadingLayout() {
        // Skipped before the view is bound.
        if (mLoadingLayout == null) {
            return;
        }
        // A null list means still loading; an empty list means there are no trips to show.
        if (mTimetable == null) {
            mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        } else if (mTimetable.size() == 0) {
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
        }
    }
}
