/*
 * Shows the stored alarms as a checklist and deletes the checked ones. onViewCreated creates the
 * adapter once and restores its list and selection from saved state. Between onResume and onPause
 * a fresh RMAlarmHandler and an Rx subscription load all alarms; the page goes back when none
 * exist. The adapter reports each selection change through onCheckStatusChanged, which keeps the
 * header label, the select-all checkbox and the delete button in step. onClickDelete passes the
 * adapter's selected set to the handler and clears the selection on success.
 */
package com.sysazo.local.bus.ui.fragment.timetable.alarm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * アラーム削除ページ用フラグメントクラス
 */
public class AlarmDeleteFragment extends BaseFragment implements AlarmDeleteAdapter.OnHistoryAdapterListener {

    /**
     * Keys under which onSaveInstanceState stores the adapter's full list and selected set;
     * onViewCreated reads both back.
     */
    private static final String BUNDLE_KEY_ALARM = "key_alarm";
    private static final String BUNDLE_KEY_SELECTED_LIST = "key_selected_list";

    @BindView(R.id.select_all)
    View mHeaderView;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    @BindView(R.id.alarm_list_header)
    CustomTextSwitcher mHeaderText;
    @BindView(R.id.alarm_list_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.delete_button)
    BottomButtonLayout mDeleteButton;

    /**
     * Subscription returned by mHandler.getAll in onResume; onPause disposes it if it is still
     * live.
     */
    private Disposable mDisposable;
    /**
     * A new handler is made in each onResume and closed in onPause, so it is only usable while the
     * page is resumed.
     */
    private RMAlarmHandler mHandler;
    /**
     * Created only when null in onViewCreated, so the same adapter and its selection survive a
     * rebuild of the view.
     */
    private AlarmDeleteAdapter mAdapter;

    /**
     * インスタンス生成
     *
     * @return アラーム削除ページ
     */
    public static AlarmDeleteFragment newInstance() {
        return new AlarmDeleteFragment();
    }

    /**
     * Adapter callback. For example, 3 of 5 checked gives selectedNum 3 and isAllCheck false: the
     * label becomes setting_history_all_check, the checkbox clears and delete is enabled. With 0
     * checked, delete is disabled.
     */
    @Override
    public void onCheckStatusChanged(int selectedNum, boolean isAllCheck) {
        @StringRes final int headerTextId = isAllCheck ? R.string.setting_history_all_check_out : R.string.setting_history_all_check;
        final String headerText = getString(headerTextId);

        // The switcher is only told to change when the label actually differs; isAllCheck is
        // passed along with the new text.
        if (!TextUtils.equals(mHeaderText.getText(), headerText)) {
            mHeaderText.setText(headerText, isAllCheck);
        }

        mCheckBox.setChecked(isAllCheck);
        mDeleteButton.changeButtonEnable(selectedNum > 0);
    }

    @OnClick(R.id.select_all)
    void onClickSelectAll() {
        // The checkbox flips here before the adapter changes the items. onCheckStatusChanged later
        // sets it to the adapter's reported state.
        mCheckBox.toggle();
        mAdapter.onAllChangeButtonClick();
    }

    @OnClick(R.id.delete_button)
    void onClickDelete() {
        // The header is hidden, delete is disabled and loading is shown, so no new selection or
        // delete can start while this one runs.
        mHeaderView.setVisibility(View.GONE);
        mDeleteButton.changeButtonEnable(false);
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        mHandler.deleteAlarm(getContext(), mAdapter.getSelectedAlarmList(), new RMAlarmHandler.OnAlarmHandlerDeleteListener() {
            @Override
            public void onComplete() {
                // The callback can arrive after the fragment has left its activity; in that case
                // nothing is touched.
                if (getMapActivity() == null) {
                    return;
                }
                getMapActivity().showToast(R.string.alarm_delete_message);
                mAdapter.clearSelectedList();
            }

            @Override
            public void onError() {
                if (getMapActivity() == null) {
                    return;
                }
                // On failure the error state replaces the list. The header stays hidden and delete
                // stays disabled.
                mLoadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR);
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_alarm_delete, container, false);
        // The Unbinder returned for the generated binding is kept in mUnbinder.
        mUnbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mHandler != null) {
            // Closed here because onResume always creates a new handler.
            mHandler.close();
        }

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mHandler = new RMAlarmHandler();
        // Delete stays hidden until the alarm list has arrived.
        mDeleteButton.changeButtonVisibility(false, false);
        mDisposable = mHandler.getAll(new Consumer<List<AlarmData>>() {
            @Override
            public void accept(List<AlarmData> alarmDataList) {
                if (getMapActivity() == null) {
                    return;
                }
                // With no alarms there is nothing to delete, so the page goes back instead of
                // showing an empty list.
                if (alarmDataList.isEmpty()) {
                    getMapActivity().backPage();
                    return;
                }
                // The cast only works if getAll delivers an ArrayList; any other List type throws
                // ClassCastException.
                mAdapter.setAlarmDataList((ArrayList<AlarmData>) alarmDataList);
                mLoadingLayout.changeState(LoadingLayout.State.GONE);
                // The empty case has already returned above, so this always shows the button here.
                mDeleteButton.changeButtonVisibility(!alarmDataList.isEmpty(), false);
                mHeaderView.setVisibility(View.VISIBLE);
            }
        });

        // The label is derived from the checkbox state. setInitialText is used, not the animated
        // setText path, and only when the label differs.
        final String headerText = getString(mCheckBox.isChecked() ? R.string.setting_history_all_check_out : R.string.setting_history_all_check);
        if (!TextUtils.equals(mHeaderText.getText(), headerText)) {
            mHeaderText.setInitialText(headerText);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mAdapter != null) {
            // Skipped when the adapter has never been created. Both values must be Serializable
            // for the Bundle.
            outState.putSerializable(BUNDLE_KEY_ALARM, mAdapter.getAlarmDataList());
            outState.putSerializable(BUNDLE_KEY_SELECTED_LIST, mAdapter.getSelectedAlarmList());
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(view).setTitle(R.string.alarm_menu_delete);

        if (mAdapter == null) {
            mAdapter = new AlarmDeleteAdapter(getContext(), this);
        }

        // Restores only when both entries are present; otherwise the adapter keeps whatever it
        // already holds. The casts require an ArrayList and a HashSet.
        if (savedInstanceState != null && savedInstanceState.getSerializable(BUNDLE_KEY_ALARM) != null && savedInstanceState.getSerializable(BUNDLE_KEY_SELECTED_LIST) != null) {
            mAdapter.setAlarmDataList((ArrayList<AlarmData>) savedInstanceState.getSerializable(BUNDLE_KEY_ALARM));
            mAdapter.setSelectedAlarmList((HashSet<AlarmData>) savedInstanceState.getSerializable(BUNDLE_KEY_SELECTED_LIST));
        }

        // 選択状態に応じて削除ボタンの有効/無効を切り替える
        mDeleteButton.changeButtonEnable(!mAdapter.getSelectedAlarmList().isEmpty());

        // Attaches the kept adapter to the newly inflated list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected String getPageName() {
        // Page name that this fragment hands to BaseFragment.
        return "アラーム編集画面";
    }
}
