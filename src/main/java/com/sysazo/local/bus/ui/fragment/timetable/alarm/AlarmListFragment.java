/*
 * Lists saved alarms with an add button and a toolbar delete entry. onViewCreated sets up the
 * toolbar, the menu item and a plain adapter. Each onResume replaces that adapter with a subclass
 * whose callbacks open alarm registration, change the lead time or delete one alarm, then fills it
 * from a new RMAlarmHandler subscription. onPause pauses the adapter, disposes the subscription
 * and closes the handler. The add button runs a reveal animation and then opens free-word spot
 * search tagged with ResultReturnType.ALARM.
 */
package com.sysazo.local.bus.ui.fragment.timetable.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.consts.alarm.AlarmResultReturnType;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.ToolbarHelper;
import com.sysazo.local.bus.ui.widget.recyclerview.SimpleDivider;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.FileUtils;
import com.sysazo.util.AnimationHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * アラーム一覧を表示するページ用フラグメントクラス
 */
public class AlarmListFragment extends BaseFragment {
    /**
     * Given the primary color and revealed from the add button before the search page opens.
     */
    @BindView(R.id.fragment_cover_layout)
    ViewGroup mCoverLayout;

    @BindView(R.id.alarm_list)
    RecyclerView mList;

    @BindView(R.id.alarm_empty)
    View mEmptyView;

    @BindView(R.id.add_button)
    View mAddButton;

    private Disposable mDisposable;
    private RMAlarmHandler mHandler;
    private AlarmListAdapter mAdapter;
    /**
     * The toolbar's delete entry, found in onViewCreated; onResume's result shows it only when
     * alarms exist.
     */
    private MenuItem mDeleteMenu;

    /**
     * インスタンス生成
     *
     * @return アラーム一覧を表示するページ
     */
    public static AlarmListFragment newInstance() {
        return new AlarmListFragment();
    }

    /**
     * The empty view shows when the adapter is null or has no rows. With 1 row it is GONE; with 0
     * it is VISIBLE.
     */
    private void changeEmptyViewVisibility() {
        // エンプティビュー表示切り替え
        mEmptyView.setVisibility(mAdapter != null && mAdapter.getItemCount() >= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * アラームの時間間隔変更ダイアログを表示する
     *
     * @param alarm アラームデータ
     * @param index 位置
     */
    private void showAlarmTimeIntervalChangeDialog(final AlarmData alarm, final int index) {
        // Not cancelable, so it closes only through finish or cancel. Finish saves the picked
        // minutes to the alarm and refreshes its row; cancel changes nothing.
        final MaterialDialog alarmSetDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.alarm_set_dialog_title)
                .cancelable(false)
                .customView(R.layout.dialog_alarm_set, false)
                .positiveText(R.string.common_text_finish)
                .negativeText(R.string.common_text_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, final DialogAction which) {
                        final NumberPicker picker = ButterKnife.findById(dialog, R.id.number_picker);
                        // The picker value is 1 to 60, set by the range below.
                        final int preMinute = picker.getValue();
                        alarm.setPreMinute(preMinute);
                        // Uses the handler opened by the latest onResume, so this only works while
                        // the page is resumed.
                        mHandler.addOrUpdate(getActivity(), alarm);
                        mAdapter.notifyItemChanged(index);
                        showToast(R.string.alarm_change_message);
                    }
                })
                .build();

        // ダイアログのViewをセットアップ
        final NumberPicker picker = ButterKnife.findById(alarmSetDialog, R.id.number_picker);
        // Lead time is limited to 1 to 60 minutes, and the picker starts at the alarm's current
        // value.
        picker.setMinValue(1);
        picker.setMaxValue(60);
        picker.setValue(alarm.getPreMinute());

        final TextView timeView = ButterKnife.findById(alarmSetDialog, R.id.time);
        timeView.setText(alarm.getDiagram().getTime());

        final TextView lineNameView = ButterKnife.findById(alarmSetDialog, R.id.line_name);
        lineNameView.setText(getContext().getString(R.string.common_direction_name, alarm.getDiagram().getLink().getDirectionName()));

        alarmSetDialog.show();
    }

    /**
     * フリーワード入力ページ表示
     */
    private void showFreewordPage() {
        if (getMapActivity() == null) {
            return;
        }
        // フリーワード表示
        SpotSearchOptions options = new SpotSearchOptions();
        // Tags the search result with ResultReturnType.ALARM and sets isShowMyRegisterButton to
        // false.
        options.resultReturnSearchData.type = ResultReturnType.ALARM;
        options.isShowMyRegisterButton = false;
        getMapActivity().getSpotActionHandler().showFreewordSearch(options);
    }

    private void showToast(final int stringId) {
        if (getMapActivity() == null) {
            return;
        }
        getMapActivity().showToast(stringId);
    }

    /**
     * Colors the cover and reveals it from the add button. The search page opens only in the
     * animation-end callback, and only if the activity is still present.
     */
    @OnClick(R.id.add_button)
    void addAlarm() {
        if (getMapActivity() == null) {
            return;
        }
        // アニメーション再生
        mCoverLayout.setBackgroundColor(FileUtils.getAppColor(getContext(), R.color.colorPrimary));
        AnimationHelper.revealView(getContext(), mAddButton, mCoverLayout, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd(final View view) {
                showFreewordPage();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_alarm_list, container, false);
        mUnbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The adapter is told about the pause first, then the subscription is disposed and the
        // handler closed.
        if (mAdapter != null) {
            mAdapter.onFragmentPause();
        }

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mHandler != null) {
            mHandler.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Adapterのセットアップ
        mHandler = new RMAlarmHandler();
        mDisposable = mHandler.getAll(new Consumer<List<AlarmData>>() {
            @Override
            public void accept(List<AlarmData> alarmDataList) {
                // Reads the mAdapter field when the callback runs. mDeleteMenu must already be set
                // by onViewCreated.
                mAdapter.setResult(alarmDataList);
                mDeleteMenu.setVisible(!alarmDataList.isEmpty());
                changeEmptyViewVisibility();
            }
        });
        // Replaces the adapter from onViewCreated; each resume builds a new instance with these
        // callbacks.
        mAdapter = new AlarmListAdapter(getContext()) {
            @Override
            void requestChangeDiagram(final AlarmData alarm, final int position) {
                IMapActivity activity = AlarmListFragment.this.getMapActivity();
                if (activity != null) {
                    List<RailRoadData> railRoadDataList = new ArrayList<>();
                    // The alarm's single link is wrapped in a list for showAlarmRegister, which
                    // opens with ALARM_SETTING and a null last argument.
                    railRoadDataList.add(alarm.getDiagram().getLink());
                    activity.getOptionActionHandler().showAlarmRegister(alarm.getBusStop(), railRoadDataList, AlarmResultReturnType.ALARM_SETTING, null);
                }
            }

            @Override
            void requestChangeTimeInterval(final AlarmData alarm, final int position) {
                showAlarmTimeIntervalChangeDialog(alarm, position);
            }

            @Override
            void requestDelete(final AlarmData alarm, final int position) {
                // Deletes by diagram, bus stop and day type, then removes only that row locally
                // instead of reloading the list.
                mHandler.delete(AlarmListFragment.this.getContext(), alarm.getDiagram(), alarm.getBusStop(), alarm.getDayType());
                mAdapter.remove(position);

                // エンプティビュー表示切り替え
                changeEmptyViewVisibility();

                // Toastメッセージ
                AlarmListFragment.this.showToast(R.string.alarm_delete_message);
            }
        };
        // The new adapter is attached, replacing the one from onViewCreated.
        mList.setAdapter(mAdapter);

        // The add button scales in again on every resume.
        AnimationHelper.scaleIn(mAddButton, true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ToolbarHelper toolbarHelper = setToolbar(view);
        toolbarHelper.setTitle(R.string.alarm_list_title);

        // A plain adapter so the list has one before onResume supplies the real one.
        mAdapter = new AlarmListAdapter(getContext());

        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.addItemDecoration(new SimpleDivider(getContext()));
        mList.setAdapter(mAdapter);

        // The menu must be inflated before mDeleteMenu is looked up below, or findItem finds
        // nothing.
        toolbarHelper.getToolbar().inflateMenu(R.menu.menu_alarm);
        toolbarHelper.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final android.view.MenuItem item) {
                if (getMapActivity() == null) {
                    return false;
                }
                final int itemId = item.getItemId();
                // Only the delete entry is handled; it opens the alarm delete page, and any other
                // item returns false.
                if (itemId == R.id.toolbar_alarm_delete) {
                    getMapActivity().getOptionActionHandler().showAlarmDeletePage();
                    return true;
                }
                return false;
            }
        });

        mDeleteMenu = toolbarHelper.getToolbar().getMenu().findItem(R.id.toolbar_alarm_delete);
    }

    @Override
    protected int getDrawerMenuId() {
        // Drawer entry id that this page reports to BaseFragment.
        return R.id.drawer_alarm;
    }

    @Override
    protected String getPageName() {
        // Page name that this fragment hands to BaseFragment.
        return "アラームTOP画面";
    }
}
