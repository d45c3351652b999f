/*
 * Lists the stored spot history in a RecyclerView with checkboxes and deletes the spots the user
 * selects. onCreateView binds the views, and onViewCreated creates the adapter once, restores
 * saved lists, sets the delete button's state and shows LOADING. onResume loads the history
 * asynchronously and shows either the list or NO_RESULT. The adapter's onCheckStatusChanged
 * callback keeps the header text, the select-all checkbox and the delete button consistent. A
 * delete disables the controls, removes the selected spots, reloads the history, and closes the
 * page when nothing is left.
 */
package com.sysazo.local.bus.ui.fragment.setting.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.entity.spot.SpotData;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点履歴削除画面
 */
public class SettingSpotHistoryDeleteFragment extends BaseFragment implements SpotHistoryAdapter.OnHistoryAdapterListener {

    /**
     * Bundle keys for the full spot list and the selected subset; a restore needs both.
     */
    private static final String BUNDLE_KEY_SPOT = "key_spot";
    private static final String BUNDLE_KEY_SELECTED_LIST = "key_selected_list";

    @BindView(R.id.select_all)
    View mHeaderView;

    @BindView(R.id.check_box)
    CheckBox mCheckBox;

    @BindView(R.id.spot_history_list_header)
    CustomTextSwitcher mHeaderText;

    @BindView(R.id.spot_history_list_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.delete_button)
    BottomButtonLayout mDeleteButton;

    /**
     * Holds the spot list and selection; built once per fragment instance, so it outlives view
     * recreation.
     */
    private SpotHistoryAdapter mAdapter;

    public static SettingSpotHistoryDeleteFragment newInstance() {
        return new SettingSpotHistoryDeleteFragment();
    }

    @Override
    protected String getPageName() {
        return "地点履歴編集画面";
    }

    @Override
    public void onCheckStatusChanged(int checkNum, boolean isAllSelected) {
        // Example: isAllSelected false picks the all-check string and unchecks the box; the header
        // only changes when the text differs.
        String text = getString(isAllSelected ? R.string.setting_history_all_check_out : R.string.setting_history_all_check);
        if (!TextUtils.equals(mHeaderText.getText(), text)) {
            mHeaderText.setText(text, isAllSelected);
        }
        // The checkbox follows the adapter, and the button is enabled only for a positive
        // checkNum.
        mCheckBox.setChecked(isAllSelected);
        // ボタンの表示を更新する
        mDeleteButton.changeButtonEnable(checkNum > 0);
    }

    @OnClick(R.id.delete_button)
    public void onClickDelete() {
        // 押下できなくする
        mHeaderView.setVisibility(View.GONE);
        // Controls are disabled before the async delete, so taps cannot change the selection or
        // start another delete meanwhile.
        mDeleteButton.changeButtonEnable(false);
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);

        // 選択された地点履歴の削除を行う
        RMSpotDataHandler.deleteSpotDataHistory(mAdapter.getSelectedSpotList(), new RMSpotDataHandler.onSpotDataHandlerDeleteListener() {
            @Override
            public void onCompleteDelete() {

                // The history is re-read after deleting, using the same false argument as
                // onResume, so the list matches storage.
                RMSpotDataHandler.getSpotDataHistory(false, new RMSpotDataHandler.RMSpotDataHandlerListener() {
                    @Override
                    public void onComplete(List<SpotData> spotDataList) {
                        // Skips all UI work if the view was unbound or the fragment detached
                        // before the callback arrived.
                        if(getMapActivity() == null || mLoadingLayout == null) {
                            return;
                        }
                        // An empty result after deleting closes the page.
                        if (spotDataList.isEmpty()) {
                            getMapActivity().backPage();
                            return;
                        }
                        // Selection is cleared before the new list is set, so removed spots do not
                        // stay selected.
                        mAdapter.clearSelectedList();
                        mAdapter.setSpotDataList((ArrayList<SpotData>) spotDataList);
                        mLoadingLayout.changeState(LoadingLayout.State.GONE);
                        getMapActivity().showToast(R.string.setting_spot_delete_message);

                        // 表示する
                        mHeaderView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError() {
                // On error the loading layout shows a content error, leaving the header hidden and
                // the button disabled.
                if(getMapActivity() == null || mLoadingLayout == null) {
                    return;
                }
                mLoadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR);
            }
        });
    }

    @OnClick(R.id.select_all)
    public void onClickSelectAll() {
        // チェック状態を反転する
        boolean isCheck = !mCheckBox.isChecked();
        // Flips the checkbox, then has the adapter toggle every item; the adapter's callback then
        // reconciles the checkbox.
        mCheckBox.setChecked(isCheck);
        // Listener呼び出し
        mAdapter.onAllChangeButtonClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_delete_spot_history, container, false);
        // Binds fields and click handlers, keeping the unbinder in the inherited mUnbinder field.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden until the history load completes.
        mDeleteButton.changeButtonVisibility(false, false);

        // 履歴地点を取得してAdapterに
        RMSpotDataHandler.getSpotDataHistory(false, new RMSpotDataHandler.RMSpotDataHandlerListener() {
            @Override
            public void onComplete(List<SpotData> spotDataList) {
                // Stops if the view was unbound before the load finished.
                if(mLoadingLayout == null) {
                    return;
                }
                // No spots: blank, unclickable header, NO_RESULT shown, and the delete button left
                // hidden.
                if (spotDataList.isEmpty()) {
                    mHeaderText.setText("");
                    mHeaderView.setClickable(false);
                    mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
                    return;
                }
                // Assumes the handler returns an ArrayList; another List type would fail the cast.
                mAdapter.setSpotDataList((ArrayList<SpotData>) spotDataList);
                mLoadingLayout.changeState(LoadingLayout.State.GONE);
                mDeleteButton.changeButtonVisibility(true, false);
                // 表示する
                mHeaderView.setVisibility(View.VISIBLE);
            }
        });

        // ステータスに応じたタイトルに変更する
        String text = getString(mCheckBox.isChecked() ? R.string.setting_history_all_check_out : R.string.setting_history_all_check);
        // Runs before the async load returns and uses setInitialText so the title matches the
        // current checkbox state without switching.
        if (!TextUtils.equals(mHeaderText.getText(), text)) {
            mHeaderText.setInitialText(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mAdapter != null) {
            // Lists are saved only when an adapter exists and must be Serializable.
            outState.putSerializable(BUNDLE_KEY_SPOT, mAdapter.getSpotDataList());
            outState.putSerializable(BUNDLE_KEY_SELECTED_LIST, mAdapter.getSelectedSpotList());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Toolbarにタイトル設定
        setToolbar(view).setTitle(R.string.setting_spot_history_delete);

        // 履歴の内容
        if (mAdapter == null) {
            // Reused across view recreations, preserving the selection.
            mAdapter = new SpotHistoryAdapter(getContext(), this);
        }
        // Restores only when both saved lists are present.
        if(savedInstanceState != null && savedInstanceState.getSerializable(BUNDLE_KEY_SPOT) != null
                && savedInstanceState.getSerializable(BUNDLE_KEY_SELECTED_LIST) != null) {
            mAdapter.setSpotDataList((ArrayList<SpotData>) savedInstanceState.getSerializable(BUNDLE_KEY_SPOT));
            mAdapter.setSelectedSpotList((ArrayList<SpotData>) savedInstanceState.getSerializable(BUNDLE_KEY_SELECTED_LIST));
        }

        // Delete buttonの表示
        mDeleteButton.changeButtonEnable(!mAdapter.getSelectedSpotList().isEmpty());

        // The RecyclerView's own size does not depend on its items.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // Replaced by GONE or NO_RESULT once the onResume load completes.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
    }
}
