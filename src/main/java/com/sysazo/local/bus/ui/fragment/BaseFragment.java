/*
 * Supplies the lifecycle behaviour shared by fragments hosted in a map activity. On start it logs
 * the page name and connects the wear notifier, and on stop it disconnects it. On resume it locks
 * the host drawer when a subclass asks and selects the subclass's menu. On pause it releases that
 * lock and cancels any pending account request. It also unbinds views when the view is destroyed,
 * builds toolbar navigation that depends on the host, and shows dialogs whose callbacks land in
 * empty methods that subclasses override.
 */
package com.sysazo.local.bus.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetActivity;
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.DialogFragmentCallback;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.loader.SearchLoader;
import com.sysazo.util.AppUtils;
import com.sysazo.util.FlavorType;
import com.sysazo.wear.WearNotifier;

public abstract class BaseFragment extends Fragment implements DialogFragmentCallback {
    /**
     * Default value from getDrawerMenuId, passed to setDrawerMenu when a subclass names no menu.
     */
    public static final int INVALID_DRAWER_MENU_ID = -1;

    /**
     * Set by subclasses that bind views; stays null if they never bind, and onDestroyView checks
     * for that.
     */
    protected Unbinder mUnbinder;
    /**
     * Account request currently in flight, or null; replaced by onUpdateWalletState and cleared
     * when the search finishes or the fragment pauses.
     */
    private SearchLoader mAccountLoader = null;

    public IMapActivity getMapActivity() {
        // Returns null while detached; throws ClassCastException if the host activity does not
        // implement IMapActivity.
        return (IMapActivity) getActivity();
    }

    public void notifyEventToWear(String event) {
        WearNotifier.sendEvent(event);
    }

    protected void notifyEventToWidget(MyTimetableData data, String message) {
        // Nothing is sent while detached or for the flavor checked by FlavorType.isSugotoku.
        if (getActivity() == null) {
            return;
        }

        if (FlavorType.isSugotoku()) {
            return;
        }

        MyTimetableWidgetJobService.notifyEvent(getActivity(), data, message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getContext is null while detached, so the notifier is initialised only when a context
        // exists.
        if (getContext() != null) {
            WearNotifier.initialize(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before super.onDestroyView, while the view hierarchy still exists.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // 画面消えた際にMapActivityのDrawerロックを解除
        IMapActivity mapActivity = getMapActivity();
        // Releases the lock only when isNeedDrawerLock is true, mirroring the lock taken in
        // onResume.
        if (mapActivity != null && isNeedDrawerLock()) {
            mapActivity.setDrawerLock(false);
        }

        // A request still pending when the fragment pauses is cancelled and dropped, so it does
        // not outlive the visible page.
        if (mAccountLoader != null) {
            mAccountLoader.cancelRequests();
            mAccountLoader = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IMapActivity mapActivity = getMapActivity();
        if (mapActivity != null) {
            if (isNeedDrawerLock()) {
                // 必要ならばDrawerロック
                mapActivity.setDrawerLock(true);
            }

            // 対応するメニューを表示
            mapActivity.setDrawerMenu(getDrawerMenuId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null or empty page name skips screen logging; connect runs either way and is paired
        // with disconnect in onStop.
        if (!TextUtils.isEmpty(getPageName())) {
            AnalyticsLogger.logScreen(getActivity(), getPageName());
        }

        WearNotifier.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        WearNotifier.disconnect();
    }

    /**
     * The four dialog callbacks do nothing by default; subclasses override only the ones they
     * need.
     */
    @Override
    public void onCancelDialogFragment(BaseDialogFragment dialogFragment, int dialogId) {
    }

    @Override
    public void onClickDialogFragment(BaseDialogFragment dialogFragment, int dialogId, int button) {
    }

    @Override
    public void onDismissDialogFragment(BaseDialogFragment dialogFragment, int dialogId) {
    }

    @Override
    public void onShowDialogFragment(BaseDialogFragment dialogFragment, int dialogId) {
    }

    public void onUpdateMemberInfo(boolean isUpdate) {
    }

    /**
     * Restarts the account lookup. Any previous loader is cancelled first, so at most one is held,
     * and the finish listener clears the field again.
     */
    public void onUpdateWalletState() {
        if (getContext() == null) {
            return;
        }

        if (mAccountLoader != null) {
            mAccountLoader.cancelRequests();
            mAccountLoader = null;
        }
        mAccountLoader = new SearchLoader(getContext(), NetworkConfig.getAccountUrl(getContext()));
        mAccountLoader.searchWithListener(new SearchLoader.SearchFinishListener() {
            @Override
            public void onSearchFinish() {
                // ローダ破棄
                mAccountLoader = null;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for window insets to be dispatched again to the new view; the status bar colour
        // follows isStatusBarTransparent.
        ViewCompat.requestApplyInsets(view);
        AppUtils.applyStatusBarColor(getActivity(), isStatusBarTransparent());
    }

    /**
     * Toolbar設定
     *
     * @param mainContentView Fragmentのトップレベルに位置するView
     * @return Toolbarをセットしたヘルパー
     */
    public ToolbarHelper setToolbar(View mainContentView) {
        // The helper is returned even without a host, in which case no navigation icon is set.
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, mainContentView);

        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return toolbarHelper;
        }

        // Inside MapActivity the top page gets the drawer icon and deeper pages get a back arrow.
        // Inside the widget activity a back arrow appears only when the back stack is not empty.
        // Any other host gets no icon.
        if (mapActivity instanceof MapActivity) {
            if (mapActivity.getTopActionHandler().isTopPage()) {
                toolbarHelper.addDrawerNavigation();
            } else {
                toolbarHelper.addBackNavigation();
            }
        } else if (mapActivity instanceof MyTimetableWidgetActivity) {
            MyTimetableWidgetActivity widgetActivity = (MyTimetableWidgetActivity) mapActivity;
            if (!widgetActivity.isBackStackEmpty()) {
                toolbarHelper.addBackNavigation();
            }
        }

        return toolbarHelper;
    }

    public void showDialogFragment(BaseDialogFragment dialogFragment, int dialogID) {
        // アクティビティ＆fragmentManagerがNULLなときはエラーとするため処理しない
        FragmentActivity activity = getActivity();
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return;
        }

        // The fragment registers itself and the dialog id as the callback target, so the dialog's
        // events reach the callback methods above with that id.
        dialogFragment.setCallbackFragment(this, dialogID).show(activity);
    }

    protected int getDrawerMenuId() {
        return INVALID_DRAWER_MENU_ID;
    }

    protected abstract String getPageName();

    /**
     * When true, the host drawer is locked from onResume until onPause.
     */
    protected boolean isNeedDrawerLock() {
        return false;
    }

    /**
     * ステータスバーが透過処理をするか
     * 各ページで初期値と変える必要ある際はOverrideする
     *
     * @return ステータスバーを透過させるかどうか
     */
    protected boolean isStatusBarTransparent() {
        return false;
    }
}
