/*
 * Lists the stored route history in a RecyclerView with checkboxes and deletes the routes the user
 * selects. onCreateView binds the views, and onViewCreated creates the adapter once, restores
 * saved lists, sets the delete button's enabled state and shows LOADING. onResume then loads the
 * history asynchronously and shows either the list or NO_RESULT. The adapter reports selection
 * changes through onCheckStatusChanged, which keeps the header text, the select-all checkbox and
 * the delete button in step. A delete hides the controls, removes the selected routes, then
 * reloads the history, and leaves the page when nothing remains.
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

import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.database.realm.route.RMRouteDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 経路履歴削除画面
 */
public class SettingRouteHistoryDeleteFragment extends BaseFragment implements SettingRouteHistoryAdapter.OnHistoryAdapterListener {

    /**
     * Bundle keys for the full list and the selected subset; a restore only happens when both are
     * present.
     */
    private static final String BUNDLE_KEY_ROUTE = "key_route";
    private static final String BUNDLE_KEY_SELECTED_LIST = "key_selected_list";

    @BindView(R.id.select_all)
    View mHeaderView;

    @BindView(R.id.check_box)
    CheckBox mCheckBox;

    @BindView(R.id.route_history_list_header)
    CustomTextSwitcher mHeaderText;

    @BindView(R.id.route_history_list_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.delete_button)
    BottomButtonLayout mDeleteButton;

    /**
     * Owns the route list and the selection; created once and kept on the fragment instance, so it
     * survives a view being destroyed and recreated.
     */
    private SettingRouteHistoryAdapter mAdapter;

    public static SettingRouteHistoryDeleteFragment newInstance() {
        return new SettingRouteHistoryDeleteFragment();
    }

    @Override
    protected String getPageName() {
        return "ルート履歴編集画面";
    }

    @Override
    public void onCheckStatusChanged(int checkNum, boolean isAllSelected) {
        // Example: isAllSelected true picks the check-out string and checks the box; the header is
        // only reset when its text differs, so repeated callbacks in the same state do not call
        // setText again.
        String text = getString(isAllSelected ? R.string.setting_history_all_check_out : R.string.setting_history_all_check);
        if (!TextUtils.equals(mHeaderText.getText(), text)) {
            mHeaderText.setText(text, isAllSelected);
        }
        // The checkbox mirrors the adapter's state, and the button is enabled only when at least
        // one item is checked, e.g. checkNum 0 disables it.
        mCheckBox.setChecked(isAllSelected);
        // ボタンの表示を更新する
        mDeleteButton.changeButtonEnable(checkNum > 0);
    }

    @OnClick(R.id.delete_button)
    public void onClickDelete() {
        // 押下できなくする
        mHeaderView.setVisibility(View.GONE);
        // Both the header and the button are disabled before the async delete starts, so no
        // further taps reach the adapter or start a second delete.
        mDeleteButton.changeButtonEnable(false);
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);

        // 選択されたルート履歴の削除を行う
        RMRouteDataHandler.deleteRouteDataHistory(mAdapter.getSelectedRouteList(), new RMRouteDataHandler.onRouteDataHandlerDeleteListener() {
            @Override
            public void onCompleteDelete() {

                // After a successful delete the history is read back rather than edited in place,
                // so the list shows what is actually stored.
                RMRouteDataHandler.getRouteDataHistory(new RMRouteDataHandler.RMRouteDataHandlerListener() {
                    @Override
                    public void onComplete(List<RouteData> routeDataList) {
                        // The callback may arrive after the view was unbound (mLoadingLayout null)
                        // or the fragment detached; in either case nothing is touched.
                        if(getMapActivity() == null || mLoadingLayout == null) {
                            return;
                        }
                        // When every route was deleted, the page is closed instead of showing an
                        // empty list.
                        if (routeDataList.isEmpty()) {
                            getMapActivity().backPage();
                            return;
                        }
                        // The selection is cleared first so deleted routes are not left in the
                        // selected list against the new data.
                        mAdapter.clearSelectedList();
                        mAdapter.setRouteDataList((ArrayList<RouteData>) routeDataList);
                        mLoadingLayout.changeState(LoadingLayout.State.GONE);
                        getMapActivity().showToast(R.string.setting_route_delete_message);

                        // 表示する
                        mHeaderView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError() {
                // On failure the loading layout shows a content error, and the header stays hidden
                // and the button disabled.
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
        // The checkbox is flipped here, then the adapter toggles all items; later
        // onCheckStatusChanged calls set the checkbox from the adapter's state.
        mCheckBox.setChecked(isCheck);
        // Listener呼び出し
        mAdapter.onAllChangeButtonClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_delete_route_history, container, false);
        // Fills the @BindView fields and click handlers; the returned unbinder is kept in the
        // inherited mUnbinder field.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button stays hidden until the history has loaded.
        mDeleteButton.changeButtonVisibility(false, false);

        // 履歴ルートを取得してAdapterに
        RMRouteDataHandler.getRouteDataHistory(new RMRouteDataHandler.RMRouteDataHandlerListener() {
            @Override
            public void onComplete(List<RouteData> routeDataList) {
                // Guards against the view having been unbound before the load finished.
                if(mLoadingLayout == null) {
                    return;
                }
                // With no history the header is blanked and made unclickable, NO_RESULT is shown,
                // and the delete button stays hidden.
                if (routeDataList.isEmpty()) {
                    mHeaderText.setText("");
                    mHeaderView.setClickable(false);
                    mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
                    return;
                }
                // Relies on the handler returning an ArrayList; any other List type would fail
                // this cast.
                mAdapter.setRouteDataList((ArrayList<RouteData>) routeDataList);
                mLoadingLayout.changeState(LoadingLayout.State.GONE);
                mDeleteButton.changeButtonVisibility(true, false);

                // 表示する
                mHeaderView.setVisibility(View.VISIBLE);
            }
        });

        // ステータスに応じたタイトルに変更する
        String text = getString(mCheckBox.isChecked() ? R.string.setting_history_all_check_out : R.string.setting_history_all_check);
        // Runs synchronously on each resume, before the load callback, so the title matches the
        // checkbox state (including a restored one) without the switch animation of setText.
        if (!TextUtils.equals(mHeaderText.getText(), text)) {
            mHeaderText.setInitialText(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mAdapter != null) {
            // Both getters must return Serializable lists for putSerializable; nothing is saved if
            // the adapter was never created.
            outState.putSerializable(BUNDLE_KEY_ROUTE, mAdapter.getRouteDataList());
            outState.putSerializable(BUNDLE_KEY_SELECTED_LIST, mAdapter.getSelectedRouteList());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Toolbarにタイトル設定
        setToolbar(view).setTitle(R.string.setting_route_history_delete);

        // 履歴の内容
        if (mAdapter == null) {
            // Only created when null, so a later view recreation reuses the same adapter and its
            // selection.
            mAdapter = new SettingRouteHistoryAdapter(getContext(), this);
        }
        // Both keys must be non-null; with only one saved, the adapter keeps whatever it already
        // holds.
        if(savedInstanceState != null && savedInstanceState.getSerializable(BUNDLE_KEY_ROUTE) != null
                && savedInstanceState.getSerializable(BUNDLE_KEY_SELECTED_LIST) != null) {
            mAdapter.setRouteDataList((ArrayList<RouteData>) savedInstanceState.getSerializable(BUNDLE_KEY_ROUTE));
            mAdapter.setSelectedRouteList((ArrayList<RouteData>) savedInstanceState.getSerializable(BUNDLE_KEY_SELECTED_LIST));
        }

        // Delete buttonの表示
        mDeleteButton.changeButtonEnable(!mAdapter.getSelectedRouteList().isEmpty());

        // The list can fix its size because item changes do not resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // LOADING stays up until the onResume load replaces it with GONE or NO_RESULT.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
    }
}
