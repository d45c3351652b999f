/*
 * Hosts the map screen and acts as the hub that page handlers call back into. onCreate builds a
 * data manager from any saved state, then one handler object per area (top page, spots, routes,
 * map events, check-in, options, products, debug), and other code reaches them through the
 * getters. Purchase updates and member status broadcasts are passed on to the general action
 * handler. Page changes go through the inherited contents controller. A back press is offered to
 * the drawer, then the current fragment, then the back stack, and only then to the default
 * behaviour.
 */
package com.sysazo.local.bus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetNavigator;
import com.sysazo.billing.api.PurchaseListener;
import com.sysazo.billing.api.PurchaseUrlHandler;
import com.sysazo.contents.url.SpSysazoSiteUrl;
import com.sysazo.core.BusApplication;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.receiver.MemberStatusBroadcastReceiver;
import com.sysazo.local.bus.ui.activity.handler.IMapActivityProductActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityCheckInActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityDebugActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityMapEventHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityOptionActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityProductActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityRouteActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivitySpotActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.activity.intent.IntentHandler;
import com.sysazo.local.bus.ui.activity.manager.FirstDisplayDialogManager;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.local.bus.ui.drawer.DrawerManager;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.fragment.account.AccountTopFragment;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.map.settings.MapSettingsPreferences;
import com.sysazo.preferences.ConfigPreferences;
import com.sysazo.util.AppUtils;
import com.sysazo.util.AppVersionUtils;
import com.sysazo.util.FlavorType;
import com.sysazo.util.PremiumStatus;

/**
 * マップが表示される画面となるActivityです。
 */
public class MapActivity extends BaseActivity implements IMapActivity {

    // ハンドラ
    private MapActivityActionHandler mActionHandler;
    private MapActivityTopPageActionHandler mTopPageActionHandler;
    private MapActivitySpotActionHandler mSpotActionHandler;
    private MapActivityRouteActionHandler mRouteActionHandler;
    private MapActivityMapEventHandler mMapEventHandler;
    private MapActivityCheckInActionHandler mCheckInHandler;
    private MapActivityOptionActionHandler mOptionActionHandler;
    private MapActivityProductActionHandler mProductActionHandler;
    private MapActivityDebugActionHandler mDebugActionHandler;

    // データ管理
    private MapActivityDataManager mDataManager;

    /**
     * Handles URLs passed to billingGoogleWallet and reports member info changes through the
     * listener built in onCreate; it is released in onDestroy.
     */
    private PurchaseUrlHandler mGoogleWalletManager;
    /**
     * Registered only between onResume and onPause, so member status changes are acted on only
     * while this screen is in the foreground.
     */
    private MemberStatusBroadcastReceiver mMemberStatusBroadcastReceiver;
    private DrawerManager mDrawerManager;
    private FirstDisplayDialogManager mFirstDisplayDialogManager;
    /**
     * The last toast shown by showToast, kept so that the next call can cancel it.
     */
    private Toast mToast;

    /**
     * Supplies no navigator; callers of the interface get null from this activity.
     */
    @Override
    public MyTimetableWidgetNavigator getWidgetHandler() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // バージョンごとのアップデートに応じた処理
        AppVersionUtils.checkVersionUpdate(this);

        // データの管理用クラスの生成を行う
        mDataManager = new MapActivityDataManager(this, savedInstanceState);

        // 各種ハンドラを作成
        createHandler();

        // The handlers must exist before this call, which is why createHandler runs first. The
        // initial top page is set up only on a fresh start (savedInstanceState null), not when the
        // activity is recreated from saved state.
        if (savedInstanceState == null) {
            getTopActionHandler().setUpInitialTopPage();
        }

        // mDrawerLayout is inherited. The drawer manager must exist before onBackPressed,
        // onWindowFocusChanged or the drawer setters run, because they use it without a null
        // check.
        mDrawerManager = new DrawerManager(this, mDrawerLayout);

        // Purchase results come back through this listener, which makes the action handler refresh
        // the wallet state.
        mGoogleWalletManager = new PurchaseUrlHandler(this, new PurchaseListener() {
            @Override
            public void onUpdateMemberInfo() {
                getActionHandler().onUpdateWalletState();
            }
        });

        // Becoming a member calls onUpdateMemberInfo(true) and cancelling calls it with false.
        mMemberStatusBroadcastReceiver = new MemberStatusBroadcastReceiver() {
            @Override
            protected void onMemberStatusBecome() {
                getActionHandler().onUpdateMemberInfo(true);
            }

            @Override
            protected void onMemberStatusCancel() {
                getActionHandler().onUpdateMemberInfo(false);
            }
        };

        mFirstDisplayDialogManager = new FirstDisplayDialogManager(this);
        // Paired with onDestroyActivity in onDestroy.
        mFirstDisplayDialogManager.onCreateActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleWalletManager != null) {
            mGoogleWalletManager.release();
        }
        // インストールまたはアップデートした場合のフラグリセット
        AppVersionUtils.resetUpdateFlags();

        if (mFirstDisplayDialogManager != null) {
            mFirstDisplayDialogManager.onDestroyActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press by itself, so the keyboard, fragment and back stack
        // are left untouched.
        if (mDrawerManager.isDrawerOpen()) {
            mDrawerManager.closeDrawer();
            return;
        }

        hideKeyboard();

        // Fragmentでバッグ処理しない場合はスーパーに任せる
        Fragment fragment = mContentsController.getCurrentPage();
        // The fragment is offered the press only while it is resumed. The press counts as handled
        // only if the fragment's onBackPressed returns true.
        if (fragment instanceof OnBackPressedHandler && fragment.isResumed() && ((OnBackPressedHandler) fragment).onBackPressed()) {
            return;
        }

        // mIsResumed is inherited. When the activity is not resumed, or the back stack is empty,
        // the default back behaviour runs instead of popping a page, and by default that finishes
        // the activity.
        if (mIsResumed && !mContentsController.isBackStackEmpty()) {
            mContentsController.backPage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds the drawer for the premium or non-premium state; showInfoNewsPage calls it with the
     * current premium status.
     */
    public void updateDrawer(boolean isPremium) {
        mDrawerManager.updateDrawer(isPremium);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only search intents are handled. A copy that keeps the extras but has its action changed
        // to action_search_state is sent as a local broadcast, so the received intent is left
        // unchanged.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Intent searchIntent = new Intent(intent);
            searchIntent.setAction("action_search_state");
            LocalBroadcastManager.getInstance(this).sendBroadcast(searchIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // LocalBroadcastManager.unregisterReceiver removes every registration of a receiver, so
        // this single call undoes both registrations made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMemberStatusBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered once for each action name, so it hears both
        // member_state_become and member_state_cancel.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMemberStatusBroadcastReceiver, new IntentFilter("member_state_become"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMemberStatusBroadcastReceiver, new IntentFilter("member_state_cancel"));
        // ソフトキーボードを非表示とする
        SmartpassLinks.INSTANCE.hideSoftKeyboard(this);

        // onIntentActionがfalseを返した場合は起動時のIntentをnullに戻す
        BusApplication application = (BusApplication) getApplication();
        // The launch intent stored on the application is handled again on every resume. When the
        // intent handler returns false the intent is cleared; when it returns true the intent
        // stays stored.
        if (!onIntentAction(application.getLaunchIntent())) {
            application.setLaunchIntent(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the data manager write its state, which onCreate passes back to its constructor
        // when the activity is recreated.
        mDataManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs a background event each time the screen stops.
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.BackgroundLifecycleEvent());
    }

    /**
     * Creates a new IntentHandler for each call and returns its result; a null intent is passed on
     * unchanged.
     */
    public boolean onIntentAction(Intent intent) {
        return new IntentHandler().action(intent, this);
    }

    @Override
    public void backPage() {
        // Pops the page directly, without asking the current fragment first as onBackPressed does.
        mContentsController.backPage();
    }

    @Override
    public void backPage(Class<?> tagClass) {
        mContentsController.backPage(tagClass);
    }

    @Override
    public void hideKeyboard() {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //---------------------------------------------------------------------------------------------
    // About Google Wallet.
    //---------------------------------------------------------------------------------------------

    public void billingGoogleWallet(String billingAuthUrl, boolean isRestore) {
        // The URL and restore flag go straight to the purchase handler; results arrive later
        // through the listener set in onCreate.
        mGoogleWalletManager.handleUrl(billingAuthUrl, isRestore);
    }

    public void showIcCardReader() {
        NfcAdapter nfcAdapter = SmartpassLinks.INSTANCE.getNfcAdapter(this);
        // NFC counts as usable only if the adapter exists and is switched on; otherwise the help
        // dialog is shown instead of the reader.
        boolean isNfcEnable = nfcAdapter != null && nfcAdapter.isEnabled();
        if (!isNfcEnable) {
            showNfcHelpDialogFragment(true);
            return;
        }

        // 初回時のみ読み取り方法をダイアログで表示します
        if (ConfigPreferences.getInstance(this).isNfcShowIntroduction()) {
            showNfcHelpDialogFragment(true);
            ConfigPreferences.getInstance(this).setNfcShowIntroduction(false);
        } else {
            showNfcReadDialogFragment();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost, and sets the drawer margin
        // to the status bar height with a second value of 0.
        mDrawerManager.setMargin(AppUtils.getStatusBarHeight(this), 0);
    }

    //---------------------------------------------------------------------------------------------
    // About Handler.
    //---------------------------------------------------------------------------------------------

    private void createHandler() {
        mActionHandler = new MapActivityActionHandler(this);
        mTopPageActionHandler = new MapActivityTopPageActionHandler(this);
        mSpotActionHandler = new MapActivitySpotActionHandler(this);
        mRouteActionHandler = new MapActivityRouteActionHandler(this);
        mMapEventHandler = new MapActivityMapEventHandler(this);
        mCheckInHandler = new MapActivityCheckInActionHandler(this);
        mOptionActionHandler = new MapActivityOptionActionHandler(this);
        mProductActionHandler = new MapActivityProductActionHandler(this);
        mDebugActionHandler = new MapActivityDebugActionHandler(this);
    }

    /**
     * These getters return the handlers built in createHandler, so they return null until onCreate
     * has run.
     */
    @Override
    public MapActivityActionHandler getActionHandler() {
        return mActionHandler;
    }

    @Override
    public MapActivityTopPageActionHandler getTopActionHandler() {
        return mTopPageActionHandler;
    }

    @Override
    public MapActivitySpotActionHandler getSpotActionHandler() {
        return mSpotActionHandler;
    }

    @Override
    public MapActivityRouteActionHandler getRouteActionHandler() {
        return mRouteActionHandler;
    }

    @Override
    public MapActivityMapEventHandler getMapEventHandler() {
        return mMapEventHandler;
    }

    @Override
    public MapActivityCheckInActionHandler getCheckInHandler() {
        return mCheckInHandler;
    }

    @Override
    public MapActivityOptionActionHandler getOptionActionHandler() {
        return mOptionActionHandler;
    }

    /**
     * Returned as the interface type, while the field holds MapActivityProductActionHandler.
     */
    @Override
    public IMapActivityProductActionHandler getProductActionHandler() {
        return mProductActionHandler;
    }

    @Override
    public MapActivityDebugActionHandler getDebugActionHandler() {
        return mDebugActionHandler;
    }

    /**
     * Exposes the inherited contents controller to callers outside the interface.
     */
    public ContentsPageController getContentsPageController() {
        return mContentsController;
    }

    @Override
    public void setDrawerMenu(int menuId) {
        mDrawerManager.setDrawerMenu(menuId);
    }

    @Override
    public void setDrawerLock(boolean status) {
        mDrawerManager.setDrawerLock(status);
    }

    @Override
    public void showBrowser(String url) {
        // The URL is percent-decoded before it is opened outside the app; for example, a%20b
        // becomes "a b".
        SmartpassLinks.INSTANCE.openExternalUrl(this, Uri.decode(url));
    }

    @Override
    public void showInfoNewsPage() {
        // Unread news is cleared and the back stack emptied before the news is shown. The drawer
        // is then refreshed with the current premium status.
        AppUtils.clearUnreadNews(this);
        mContentsController.clearBackStack();
        SmartpassLinks.INSTANCE.showNews(getBaseContext(), this);

        updateDrawer(PremiumStatus.isPremium(this));
    }

    @Override
    public void showMyTimetablePage() {
        // As the drawer's My Timetable row does.
        getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MY_TIMETABLE);
        // Sets the top page type first, then shows the timetable through the option handler.
        getOptionActionHandler().showMyTimetable();
    }

    @Override
    public void showMemberPage(String openOption) {
        // Only the official flavor has a member page; other flavors return without any change.
        if (!FlavorType.isOfficial()) {
            return;
        }
        // Skips the add when an account page is already shown, so the page is never stacked twice.
        if (mContentsController.isShown(AccountTopFragment.class)) {
            return;
        }
        mContentsController.addPage(AccountTopFragment.newInstance(this, openOption));
    }

    public void toggleDrawer() {
        // Finds the drawer layout by id instead of going through the drawer manager, and does
        // nothing if the layout is absent.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.layout_drawer);
        if (drawerLayout == null) {
            return;
        }

        // Opens or closes the drawer on the start edge, depending on its current state.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public void setRainfallMenuEnabled(boolean isEnabled) {
        // Only stores the setting; nothing on screen is refreshed here.
        MapSettingsPreferences preferences = MapSettingsPreferences.getInstance(this);
        preferences.setRainfallEnabled(isEnabled);
    }

    public void setCongestionMenuEnabled(boolean isEnabled) {
        MapSettingsPreferences preferences = MapSettingsPreferences.getInstance(this);
        preferences.setCongestionEnabled(isEnabled);
    }

    public void callTaxi() {
        ConfigPreferences preferences = ConfigPreferences.getInstance(this);
        // When the taxi warning flag is true, the dialog is skipped and the URL opens at once.
        if (preferences.isTaxiWarning()) {
            callTaxiInternal();
        } else {
            // Example: OK with the never-show box ticked stores true, so later calls skip the
            // dialog. OK with the box unticked stores false, so the dialog appears again next
            // time. Cancel stores nothing and opens nothing.
            new MaterialDialog.Builder(this).content(R.string.taxi_warning).cancelable(true).positiveText(R.string.common_text_ok).negativeText(R.string.common_text_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    ConfigPreferences preferences = ConfigPreferences.getInstance(MapActivity.this);
                    // The check box state is stored only on OK, and only then is the URL opened.
                    preferences.setTaxiWarning(dialog.isPromptCheckBoxChecked());
                    callTaxiInternal();
                }
            }).checkBoxPrompt(getString(R.string.never_show), false, null).show();
        }
    }

    private void callTaxiInternal() {
        // Resolves the taxi site URL for this context and opens it outside the app.
        String taxiUrl = SpSysazoSiteUrl.TAXI.getUrl(this);
        SmartpassLinks.INSTANCE.openExternalUrl(this, taxiUrl);
    }


    @Override
    public MapActivityDataManager getDataManager() {
        return mDataManager;
    }

    @Override
    public void showWebViewPage(String title, String url) {
        mActionHandler.showWebViewPage(title, url);
    }

    @Override
    public void showToast(int messageId) {
        // 前回のToastが残っていればキャンセルする
        if (mToast != null) {
            mToast.cancel();
        }

        // Keeping the new toast lets the next call cancel it, so rapid calls show only the latest
        // message instead of queuing several.
        mToast = Toast.makeText(this, messageId, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
