/*
 * Builds and drives the map screen's side drawer. The constructor finds the DrawerListView inside
 * the DrawerLayout and registers itself as its row listener. It then decides which rows are
 * visible and which carry a NEW label or a banner. updateDrawer repeats only the notice,
 * unused-feature and banner steps, so those rows can be refreshed later, for example after the
 * premium status changes. Taps arrive in onDrawerItemSelected, which always closes the drawer
 * first and then dispatches on the row id to MapActivity and its action handlers. Most branches
 * log an analytics event.
 */
package com.sysazo.local.bus.ui.drawer;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.contents.drawermenu.MenuItem;
import com.sysazo.contents.remoteconfig.banner.DrawerBannerData;
import com.sysazo.contents.url.ContentsUrl;
import com.sysazo.contents.url.PassStorageUrl;
import com.sysazo.infra.DrawerInfoPreferences;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.DigitalTicketActivity;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.activity.intent.IntentHandler;
import com.sysazo.local.bus.ui.drawer.item.DrawerItem;
import com.sysazo.preferences.ConfigPreferences;
import com.sysazo.usecase.FlagUseCase;
import com.sysazo.util.AppUtils;
import com.sysazo.util.DrawerBannerUtils;
import com.sysazo.util.PremiumStatus;

public class DrawerManager implements DrawerListView.OnDrawerItemSelectedListener {

    /**
     * The drawer sits at the START edge of this layout, and every open, close, query and lock call
     * goes through that gravity.
     */
    private final DrawerLayout mDrawerLayout;
    private final MapActivity mMapActivity;
    private final DrawerListView mListView;
    private final FlagUseCase mDrawerUseCase;

    public DrawerManager(MapActivity context, DrawerLayout layout) {
        mMapActivity = context;
        mDrawerLayout = layout;
        // The view with id drawer must be a DrawerListView or the cast fails. It is initialised
        // and given its listener before any of the row changes below are made.
        mListView = (DrawerListView) layout.findViewById(R.id.drawer);
        mListView.init();
        mListView.setDrawerItemSelectedListener(this);
        // This flag store is backed by the drawer's own preferences and is used here only for the
        // notification-setting appeal banner.
        mDrawerUseCase = new FlagUseCase(new DrawerInfoPreferences(context));

        // The banner is computed once from the premium status at construction time; updateDrawer
        // recomputes it with whatever status the caller passes.
        initBannerInfo(PremiumStatus.isPremium(mMapActivity));
        // The IC row is hidden only when the device has no NFC adapter at all. A device with NFC
        // turned off keeps the row, and showIcCardReader then sends the user to the help dialog
        // instead.
        if (SmartpassLinks.INSTANCE.getNfcAdapter(mMapActivity) == null) {
            // NFCが存在しない場合、リストに表示しない
            mListView.setVisible(R.id.drawer_ic, false);
        }

        // 会員ページメニューは表示しない
        mListView.setVisible(R.id.drawer_member, false);

        // サポート対象外の場合はLensを表示しない.
        if (!SmartpassLinks.INSTANCE.isRuntimePermissionSupported()) {
            mListView.setVisible(R.id.drawer_lens, false);
        }

        // These steps run in order: notice state, NEW marks, debug rows, then the appeal banner.
        // Only the first two are repeated by updateDrawer.
        changeNoticeState();
        changeUnusedMark();
        initDebugMenu();
        initNotificationSettingAppealBanner();
    }

    /**
     * お知らせの未読状態に応じてドロワーの表示を切り替えます.
     */
    private void changeNoticeState() {
        // お知らせ
        if (AppUtils.hasUnreadNews(mMapActivity)) {
            // 未読があればNEWのマークを表示
            mListView.setActionText(R.id.drawer_notice,
                    R.string.drawer_notice_new, R.color.drawer_item_action_color);
            // Unread news switches two rows together: the NEW label on the notice row and the
            // large news banner row. Both are reset in the else branch.
            mListView.setVisible(R.id.drawer_news_banner, true);
        } else {
            // 未読がなければ、お知らせの大きいボタンを非表示にする
            mListView.setVisible(R.id.drawer_news_banner, false);
            // NEWのマークを消す
            mListView.clearActionText(R.id.drawer_notice);
        }
    }

    /**
     * 未使用機能に応じてドロワーの表示を切り替えます.
     */
    private void changeUnusedMark() {
        // The same drawer_notice_new label and colour used for unread news marks a feature the
        // user has not opened yet. Each feature row is set or cleared on its own.
        if (AppUtils.hasUnusedDirectTimetable(mMapActivity)) {
            mListView.setActionText(R.id.drawer_direct_timetable,
                    R.string.drawer_notice_new, R.color.drawer_item_action_color);
        } else {
            mListView.clearActionText(R.id.drawer_direct_timetable);
        }
        // 通知一覧
        if (AppUtils.hasUnusedNotificationList(mMapActivity)) {
            mListView.setActionText(R.id.drawer_notification_list,
                    R.string.drawer_notice_new, R.color.drawer_item_action_color);
        } else {
            mListView.clearActionText(R.id.drawer_notification_list);
        }
    }

    /**
     * バナーの表示を行う.
     * プレミアム/非プレミアムで表示分けがある.
     *
     * @param isPremium プレミアムのステータス
     */
    private void initBannerInfo(boolean isPremium) {
        // The stored banner data is loaded fresh on every call, so a banner whose validity window
        // has ended disappears on the next updateDrawer.
        DrawerBannerData drawerBannerData = DrawerBannerUtils.loadDrawerBanner(mMapActivity);

        // The validity check takes the premium status. getDataItem is reached only after that
        // check passes, and it picks the premium or non-premium variant with the same flag.
        if (!DrawerBannerUtils.isBannerValidNow(drawerBannerData, isPremium)) {
            // 有効期限外の場合は非表示
            mListView.setVisible(R.id.drawer_middle_banner, false);
        } else {
            // 有効期限内の場合、表示
            mListView.setBannerInfo(R.id.drawer_middle_banner, drawerBannerData.getDataItem(isPremium));
            mListView.setVisible(R.id.drawer_middle_banner, true);
        }
    }

    /**
     * デバッグ用メニューの表示切替を行う.
     */
    private void initDebugMenu() {
        if (!TextUtils.equals("market", "market") && !TextUtils.equals("market", "exhibition")) {
            mListView.setVisible(R.id.drawer_alog, true);
            mListView.setVisible(R.id.drawer_local_push_test, true);
            mListView.setVisible(R.id.drawer_device_action_test, true);
        }
    }

    /**
     * 通知設定訴求のバナーの表示を行う.
     */
    private void initNotificationSettingAppealBanner() {
        // This method can only switch the appeal banner on; nothing here hides it, and
        // updateDrawer does not run this check again.
        if (mDrawerUseCase.isAppealBannerVisible(mMapActivity)) {
            mListView.setVisible(R.id.drawer_notification_appeal_banner, true);
        }
    }

    /**
     * A tap on the IC row takes one of three paths. If NFC is present, enabled and the intro flag
     * is set, the help dialog opens and the flag is cleared. If NFC is enabled and the flag is
     * already cleared, the read dialog opens. If there is no adapter or NFC is off, the help
     * dialog opens every time and the flag is left alone.
     */
    private void showIcCardReader() {
        NfcAdapter adapter = SmartpassLinks.INSTANCE.getNfcAdapter(mMapActivity);
        if (adapter != null && adapter.isEnabled()) {
            if (ConfigPreferences.getInstance(mMapActivity).isNfcShowIntroduction()) {
                mMapActivity.showNfcHelpDialogFragment(true);
                // The flag is cleared after the intro is shown, so the next tap on an enabled
                // device goes straight to the read dialog.
                ConfigPreferences.getInstance(mMapActivity).setNfcShowIntroduction(false);
            } else {
                mMapActivity.showNfcReadDialogFragment();
            }
        } else {
            mMapActivity.showNfcHelpDialogFragment(true);
        }
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void onDrawerItemSelected(DrawerItem item) {
        // The drawer closes before the switch, so it is shut whatever the row does, including ids
        // that no case matches.
        closeDrawer();
        switch (item.getDrawerItemId()) {
            case R.id.drawer_member:
                // This branch is still handled even though the constructor hides the member row.
                mMapActivity.showMemberPage("ドロワー");
                break;
            case R.id.drawer_route_search:
                AnalyticsLogger.logEvent(new EventSet.DrawerRouteSearchTap());
                // Route data from an earlier search is cleared and the top page is set to ROUTE
                // before the route search top screen is shown.
                mMapActivity.getDataManager().clearRouteData();
                // ルート検索Topへ
                mMapActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE);
                mMapActivity.getRouteActionHandler().showRouteSearchTop();
                break;
            case R.id.drawer_highway_search:
                AnalyticsLogger.logEvent(new EventSet.DrawerHighwayBusSearchTap());
                // Only the highway route data is cleared here, not the regular route data cleared
                // by the route search branch.
                mMapActivity.getDataManager().clearHighwayRouteData();
                mMapActivity.getRouteActionHandler().showSearchHighwayBusTop();
                break;
            case R.id.drawer_bus_company:
                AnalyticsLogger.logEvent(new EventSet.DrawerSupportedBusCompanyTap());
                mMapActivity.getOptionActionHandler().showBusCompany();
                break;
            case R.id.drawer_timetable:
                AnalyticsLogger.logEvent(new EventSet.DrawerTimetableSearchTap());
                // 時刻表検索Topへ
                mMapActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.TIMETABLE_SEARCH);
                mMapActivity.getSpotActionHandler().showTimetableSearchTop();
                break;
            case R.id.drawer_map:
                AnalyticsLogger.logEvent(new EventSet.DrawerMapTap());
                // The top page type is recorded before the screen is shown, the same order used by
                // the route, timetable and My timetable branches.
                mMapActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MAP);
                mMapActivity.getActionHandler().showMap(true);
                break;
            case R.id.drawer_lens:
                SmartpassLinks.INSTANCE.launchLensForSmartpass(mMapActivity);
                AnalyticsLogger.logEvent(new EventSet.LensLink("drawer"));
                break;
            case R.id.drawer_my_timetable:
                AnalyticsLogger.logEvent(new EventSet.DrawerMyTimetableTap());
                // My時刻表へ
                mMapActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MY_TIMETABLE);
                mMapActivity.getOptionActionHandler().showMyTimetable();
                break;
            case R.id.drawer_alarm:
                mMapActivity.getOptionActionHandler().showAlarmList();
                break;
            case R.id.drawer_direct_timetable:
                AnalyticsLogger.logEvent(new EventSet.DrawerDepartureArrivalTimetableTap());
                mMapActivity.getSpotActionHandler().showDirectTimetableSearch();
                break;
            case R.id.drawer_setting:
                AnalyticsLogger.logEvent(new EventSet.DrawerSettingTap());
                mMapActivity.getOptionActionHandler().showSettingPage();
                break;
            case R.id.drawer_free_app_list:
                // The free app list URL is opened directly, without the confirmation step that
                // showBrowserWithoutConfirm's name suggests other paths use.
                mMapActivity.getActionHandler().showBrowserWithoutConfirm(PassStorageUrl.FREE_APP_LIST.getUrl(mMapActivity));
                AnalyticsLogger.logEvent(new EventSet.DrawerFreeAppList());
                break;
            case R.id.drawer_help:
                AnalyticsLogger.logEvent(new EventSet.DrawerHelpTap());
                mMapActivity.getOptionActionHandler().showHelp();
                break;
            case R.id.drawer_ic:
                showIcCardReader();
                break;
            case R.id.drawer_alog:
                mMapActivity.getDebugActionHandler().showAlogDebugDialog();
                break;
            case R.id.drawer_local_push_test:
                mMapActivity.getDebugActionHandler().showLocalPushTestDialog();
                break;
            // The large news banner and the notice row share this branch, so both log the same
            // event and open the same news page.
            case R.id.drawer_news_banner:
            case R.id.drawer_notice:
                // お知らせ
                AnalyticsLogger.logEvent(new EventSet.DrawerNoticeTap());
                mMapActivity.showInfoNewsPage();
                break;
            case R.id.drawer_notification_list:
                // 通知一覧
                AnalyticsLogger.logEvent(new EventSet.DrawerNotificationList());
                mMapActivity.getOptionActionHandler().showNotificationList();
                break;
            case R.id.drawer_typhoon:
                mMapActivity.getOptionActionHandler().showTyphoonList();
                break;
            case R.id.drawer_around_weather:
                AnalyticsLogger.logEvent(new EventSet.DrawerAroundWeather());
                mMapActivity.getOptionActionHandler().showAroundWeather();
                break;
            case R.id.drawer_device_action_test:
                mMapActivity.getActionHandler().showWebViewPage("https://static.dev.example/passstorage/html/smartpass/bus/debug_devcie_action_test.html");
                break;
            case R.id.drawer_middle_banner:
                // A banner tap does something only when the row holds a MenuItem with banner data
                // and a non-empty URL. The VIEW intent is built from the banner's action string
                // and passed to the activity only if IntentHandler.hasAction accepts it; otherwise
                // the tap just closes the drawer.
                MenuItem menuItem = item.getData();
                if (menuItem != null && menuItem.getBannerData() != null && !TextUtils.isEmpty(menuItem.getBannerData().getUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(menuItem.getBannerData().getAction()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (IntentHandler.hasAction(intent, mMapActivity)) {
                        mMapActivity.onIntentAction(intent);
                    }
                }
                break;
            case R.id.drawer_digital_ticket:
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.DigitalTicketEvent());
                // The digital ticket screen runs as its own activity and gets the top URL from
                // ContentsUrl as its start page.
                mMapActivity.startActivity(DigitalTicketActivity.createIntent(mMapActivity,
                        ContentsUrl.DIGITAL_TICKET_TOP.getUrl(mMapActivity)));
                break;
            // Unknown ids land here, including -1 from a row that has no data yet, and nothing
            // happens beyond the drawer closing.
            default:
                break;
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void setDrawerLock(boolean lock) {
        // true gives LOCK_MODE_LOCKED_CLOSED, which keeps the drawer shut against user gestures;
        // false unlocks it.
        mDrawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setDrawerMenu(int drawerMenuId) {
        // The given menu id is passed to the list as its focused row.
        mListView.setFocusMenu(drawerMenuId);
    }

    public void setMargin(int top, int bottom) {
        // Only top and bottom padding change. The list is then redrawn and scrolled back to its
        // first row so that row sits below the new top inset.
        mListView.setPadding(0, top, 0, bottom);
        mListView.notifyDataSetChanged();
        mListView.scrollToPosition(0);
    }

    /**
     * Only the state that can change while the screen is open is refreshed here; the NFC, lens,
     * member, debug and appeal rows keep their constructor settings.
     */
    public void updateDrawer(boolean isPremium) {
        changeNoticeState();
        changeUnusedMark();
        initBannerInfo(isPremium);
    }
}
