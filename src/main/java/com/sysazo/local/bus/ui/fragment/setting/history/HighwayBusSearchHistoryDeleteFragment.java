/*
 * Lists saved highway-bus search conditions so the user can tick some or all of them and delete
 * them together. onViewCreated builds the adapter, shows a loading state and asks the history
 * handler for every stored condition; the callback fills the adapter and calls switchDisplay.
 * switchDisplay recomputes the loading layout, header, select-all checkbox and delete button from
 * the adapter's lists. It runs after the load, after select-all, after each row toggle reported
 * through onCheckStatusChanged, and after a delete that leaves rows behind. The ticked conditions
 * are saved in onSaveInstanceState and restored in onViewCreated, and onDestroyView closes the
 * handler and disposes the load subscription.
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

import com.sysazo.database.realm.highway.RMHighwayBusSearchHistoryHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HighwayBusSearchHistoryDeleteFragment extends BaseFragment implements HighwayBusSearchHistoryDeleteAdapter.OnHistoryAdapterListener {

    /**
     * Bundle key under which the ticked conditions survive recreation; it is written in
     * onSaveInstanceState and read in onViewCreated.
     */
    private static final String BUNDLE_KEY_SELECTED_LIST = "key_selected_list";

    @BindView(R.id.select_all)
    View mHeaderView;

    @BindView(R.id.check_box)
    CheckBox mAllSelectCheckBox;

    @BindView(R.id.route_history_list_header)
    CustomTextSwitcher mHeaderText;

    @BindView(R.id.route_history_list_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.delete_button)
    BottomButtonLayout mDeleteButton;

    private HighwayBusSearchHistoryDeleteAdapter mAdapter;
    /**
     * Created in onViewCreated and closed in onDestroyView; onClickDelete creates a new one if it
     * is absent.
     */
    private RMHighwayBusSearchHistoryHandler mSearchHistoryHandler;
    /**
     * Subscription returned by getAll; it is disposed after the first result arrives or in
     * onDestroyView, whichever comes first.
     */
    private Disposable mSearchHistoryDisposable;

    public static HighwayBusSearchHistoryDeleteFragment newInstance() {
        return new HighwayBusSearchHistoryDeleteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_setting_delete_route_history, container, false);
        // Fills the fields annotated with BindView and attaches the OnClick handlers, so those
        // fields are usable only from here until the bindings are cleared.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the handler and stops the load subscription when the view goes away, so the
        // load callback does not touch the views after they are gone.
        if (mSearchHistoryHandler != null) {
            mSearchHistoryHandler.close();
        }
        if (mSearchHistoryDisposable != null && !mSearchHistoryDisposable.isDisposed()) {
            mSearchHistoryDisposable.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mAdapter is null if no view was ever created; the cast needs getSelectedConditionList to
        // return an ArrayList or it throws ClassCastException.
        if (mAdapter != null) {
            outState.putSerializable(BUNDLE_KEY_SELECTED_LIST, (ArrayList<HighwayBusSearchCondition>) mAdapter.getSelectedConditionList());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(view).setTitle(R.string.setting_highway_bus_search_history_delete);
        mAdapter = new HighwayBusSearchHistoryDeleteAdapter(getContext(), this);

        // Stays in the loading state until the getAll callback calls switchDisplay.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        mSearchHistoryHandler = new RMHighwayBusSearchHistoryHandler();
        mSearchHistoryDisposable = mSearchHistoryHandler.getAll(new Consumer<List<HighwayBusSearchCondition>>() {
            @Override
            public void accept(List<HighwayBusSearchCondition> resultList) {
                mAdapter.setConditionList(resultList);

                switchDisplay(true);
                // Disposes after the first result, so later emissions do not replace the list; the
                // null check covers a callback that runs before getAll has returned the
                // Disposable.
                if (mSearchHistoryDisposable != null && !mSearchHistoryDisposable.isDisposed()) {
                    mSearchHistoryDisposable.dispose();
                }
            }
        });
        // Restores the ticks from before recreation; getSerializable is called twice, and the null
        // test guards the cast below.
        if (savedInstanceState != null && savedInstanceState.getSerializable(BUNDLE_KEY_SELECTED_LIST) != null) {
            final ArrayList<HighwayBusSearchCondition> selectedConditionList = (ArrayList<HighwayBusSearchCondition>)
                    Objects.requireNonNull(savedInstanceState.getSerializable(BUNDLE_KEY_SELECTED_LIST));
            mAdapter.setSelectedConditionList(selectedConditionList);
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // The delete button is shown but disabled until switchDisplay knows whether anything is
        // ticked.
        mDeleteButton.changeButtonVisibility(true, false);
    }

    /**
     * isFirstDisplay picks setInitialText over setText; for example, 3 conditions with all 3
     * ticked give a checked box, the deselect-all header text and an enabled delete button, while
     * 0 conditions give NO_RESULT and hide the header.
     */
    private void switchDisplay(boolean isFirstDisplay) {
        // Does nothing when the fragment is not attached to the map activity.
        if (getMapActivity() == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }

        final boolean isAllSelected = mAdapter.isAllSelected();
        final boolean isExistList = !mAdapter.getConditionList().isEmpty();
        final boolean isExistSelectedItem = !mAdapter.getSelectedConditionList().isEmpty();
        mLoadingLayout.changeState(isExistList ? LoadingLayout.State.GONE : LoadingLayout.State.NO_RESULT);

        mHeaderView.setVisibility(isExistList ? View.VISIBLE : View.GONE);

        mDeleteButton.changeButtonVisibility(isExistList, false);
        mDeleteButton.changeButtonEnable(isExistSelectedItem);

        mAllSelectCheckBox.setChecked(isAllSelected);
        String headerText = getString(isAllSelected ? R.string.setting_history_all_check_out : R.string.setting_history_all_check);
        // The header is rewritten only when the wanted text differs, so repeated calls leave the
        // switcher alone.
        if (!TextUtils.equals(mHeaderText.getText(), headerText)) {
            if (isFirstDisplay) {
                mHeaderText.setInitialText(headerText);
            } else {
                mHeaderText.setText(headerText, isAllSelected);
            }
        }
    }

    @OnClick(R.id.select_all)
    public void onClickSelectAll() {
        if (mAdapter == null) {
            return;
        }
        // Toggles the selection: a full selection is cleared, and anything less becomes a full
        // selection.
        if (mAdapter.isAllSelected()) {
            mAdapter.deselectAll();
        } else {
            mAdapter.selectAll();
        }
        switchDisplay(false);
    }

    @OnClick(R.id.delete_button)
    public void onClickDelete() {
        // Hides the header, disables the button and shows loading before the delete starts, so the
        // screen cannot be used while the delete is running.
        mHeaderView.setVisibility(View.GONE);
        mDeleteButton.changeButtonEnable(false);
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        if (mAdapter == null) {
            return;
        }

        if (mSearchHistoryHandler == null) {
            mSearchHistoryHandler = new RMHighwayBusSearchHistoryHandler();
        }
        mSearchHistoryHandler.delete(mAdapter.getSelectedConditionList(), new RMHighwayBusSearchHistoryHandler.OnDeleteListener() {
            @Override
            public void onCompleted() {
                if (getMapActivity() == null) {
                    return;
                }
                getMapActivity().showToast(R.string.setting_highway_bus_search_delete_message);
                // Prunes the deleted conditions from the adapter's own list instead of reloading
                // them from storage.
                for (HighwayBusSearchCondition condition : mAdapter.getSelectedConditionList()) {
                    mAdapter.getConditionList().remove(condition);
                }
                // 全件削除されていたらそのまま戻る
                if (mAdapter.getConditionList().isEmpty()) {
                    // Leaves the screen once nothing remains to show.
                    getMapActivity().backPage();
                } else {
                    // 再表示
                    mAdapter.deselectAll();
                    switchDisplay(true);
                }
            }

            @Override
            public void onError() {
                if (getMapActivity() == null) {
                    return;
                }
                // The header and delete button stay hidden and disabled from the start of
                // onClickDelete, so only the error state shows.
                mLoadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "高速バス検索履歴編集画面";
    }

    @Override
    public void onCheckStatusChanged() {
        switchDisplay(false);
    }
}
