/*
 * Decides at launch which screen comes next by running a fixed chain of checks in onCreate: launch
 * tasks, upsell, first-launch screen, migration, terms or auth, push registration, location
 * permission, init request, then a URL launch intent, and finally the map. The first check that
 * holds starts its screen and finishes this one. Screens such as InitRequestActivity and
 * InitializeActivity start this activity again when they are done, so the chain runs again and
 * moves past the step that is now satisfied. InitialCompleted is logged and MapActivity opened
 * only when every check passes.
 */
package com.sysazo.local.bus.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.core.BusApplication;
import com.sysazo.appsupport.PushSettings;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.intent.IntentHandler;
import com.sysazo.local.bus.ui.activity.intent.action.URLAction;
import com.sysazo.local.bus.ui.activity.terms.AgreementForTermsActivity;
import com.sysazo.preferences.PushPreferences;
import com.sysazo.util.AppUtils;
import com.sysazo.util.AppVersionUtils;
import com.sysazo.util.PermissionChecker;
import com.sysazo.util.UrlUtils;

/**
 * メインのTaskRootとなるActivity<br>
 * 必要な条件に従って適切な画面遷移を行う
 */
public class MainTaskRootActivity extends Activity {
    /**
     * 利用規約への同意または認証が必要かを返す。
     *
     * @return true:同意済みでない。
     */
    private boolean isNeedAgreeForTermsOrAuth() {
        return AgreementForTermsActivity.isNeedAgreeForTermsOrAuth(this);
    }

    private boolean isNeedAuth() {
        return SmartpassBrowserAuthActivity.isNeedAuth(getApplicationContext());
    }

    /**
     * 初期設定画面を表示するかを返す。
     *
     * @return true:表示する。
     */
    private boolean isNeedInitialize() {
        return InitializeActivity.isNeedShowInitialize(getApplicationContext());
    }

    /**
     * アプリ起動時に必要なタスクを行う画面を表示するかを返す
     *
     * @return アプリ起動時に必要なタスクがあればtrue
     */
    private boolean isNeedLaunchTask() {
        return AppLaunchTaskActivity.isNeedLaunchTask();
    }

    /**
     * アプリ起動時にマイグレーションが必要か判定する
     *
     * @return true :マイグレーション必要
     */
    private boolean isNeedMigration() {
        return MigrationActivity.isNeedMigration(getApplicationContext());
    }

    private boolean isShowOfficialUpSell() {
        return OfficialUpSellActivity.isShowOfficialUpSell();
    }

    /**
     * Push登録画面を表示するか判定する
     *
     * @return 登録画面が未表示で、ニュースのPushが許可されていない場合: true
     */
    private boolean shouldShowPushRegisterPage() {
        // Returns true only when the registration page has never been shown and news pushes are
        // not yet permitted; either condition alone skips it.
        if (PushPreferences.isGcmRegisterShown(this)) {
            return false;
        }
        if (PushSettings.INSTANCE.isNewsPushPermitted(this.getBaseContext())) {
            return false;
        }
        return true;
    }

    /**
     * Every routed screen starts without animation and this activity finishes, so it never stays
     * beneath the next screen.
     */
    private void startActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * True until InitRequestActivity.startNextActivity sets its static flag within this process.
     */
    boolean isNeedInitRequest() {
        return !InitRequestActivity.isAlreadyRequested();
    }

    // =====================================================================================================
    // region UrlIntent
    // =====================================================================================================
    private boolean isUrlIntent() {
        // Reads the intent stored on the application, so the URL route depends on what was saved
        // there at launch.
        final BusApplication application = (BusApplication) getApplication();
        Uri uri = UrlUtils.getIntentUri(application.getLaunchIntent());
        if (uri == null) {
            return false;
        }

        // 未対応のアクションなら実行しない
        final String action = TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath().substring(1);
        // The path without its leading slash names the action, so "/name" gives "name"; an empty
        // path gives "", and unknown names yield null and are ignored.
        if (URLAction.getActionType(action) == null) {
            return false;
        }

        final String url = uri.getQueryParameter("url");
        String appendedUrl = UrlUtils.appendAppParams(url, this);
        // The URL route is taken only when the url query parameter is non-empty after
        // appendAppParams.
        return !TextUtils.isEmpty(appendedUrl);
    }

    /**
     * プッシュ通知等でScheme経由でアクセスされた場合のアクション実行
     */
    private void startUrlIntentAction() {
        // Expects isUrlIntent to have passed for the same stored intent, which ensures a known
        // action type for the switch below.
        final Intent intent = ((BusApplication) getApplication()).getLaunchIntent();
        Uri uri = UrlUtils.getIntentUri(intent);
        if (uri == null) {
            return;
        }

        final String action = TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath().substring(1);
        URLAction.URLActionType actionType = URLAction.getActionType(action);
        final String title = uri.getQueryParameter("title");
        final String url = UrlUtils.appendAppParams(uri.getQueryParameter("url"), this);

        // Failures while logging analytics are swallowed, so logging cannot stop the navigation.
        try {
            if (IntentHandler.isFromNotification(intent)) {
                AnalyticsLogger.logEvent(new EventSet.NewsNotification("click", intent.getStringExtra("title")));
            }
            if (IntentHandler.isFromDormantUserPushNotification(intent)) {
                AnalyticsLogger.logEvent(new EventSet.DormantUserPush("click"));
            }
        } catch (Exception e) {
            // NOP
        }

        // Each handled case clears the stored launch intent and finishes, so the URL is not acted
        // on again the next time this activity is created.
        switch (actionType) {
            case WEB_VIEW:
                // The Intent overload of startActivity does not finish this activity, hence the
                // explicit finish below.
                startActivity(WebViewActivity.createIntent(this, title, url));
                ((BusApplication) getApplication()).setLaunchIntent(null);
                finish();
                break;
            case BROWSER:
                final Intent browserIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addCategory(Intent.CATEGORY_BROWSABLE);
                // Checks that some app can handle the view intent before launching it; otherwise a
                // toast is posted to the main looper instead.
                if (AppUtils.isIntentResolvable(this, browserIntent)) {
                    startActivity(browserIntent);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainTaskRootActivity.this, R.string.common_invalid_browser, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                ((BusApplication) getApplication()).setLaunchIntent(null);
                finish();
                break;
            case DIGITAL_TICKET:
                startActivity(DigitalTicketActivity.createIntent(this, url));
                ((BusApplication) getApplication()).setLaunchIntent(null);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 位置情報パーミッションのリクエスト表示をするかどうかの判定
     * 対応OSを使用している&&まだパーミッションを許可していない
     *
     * @return アプリで使用する位置情報パーミッションをこれからリクエストする場合はtrue
     */
    private boolean shouldShowLocationPermission() {
        // Asks only while the app-side flag says location permission is required.
        if (!AppUtils.requireLocationPermission(this)) {
            return false;
        }
        // The permission screen is shown when the location permissions are not held and no app
        // version update is pending.
        if (!PermissionChecker.hasPermissions(this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                && !AppVersionUtils.hasVersionUpdate()) {
            return true;
        }
        // Otherwise the flag is cleared so later launches skip this check: with permissions
        // already granted, for example, the flag is dropped and false is returned.
        AppUtils.clearRequireLocationPermission(this);
        return false;
    }
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: each check returns after starting its screen, so later checks run only on
        // a later pass through this activity.
        if (isNeedLaunchTask()) {
            startActivity(AppLaunchTaskActivity.class);
            return;
        }

        if (isShowOfficialUpSell()) {
            startActivity(OfficialUpSellActivity.class);
            return;
        }

        if (isNeedInitialize()) {
            startActivity(InitializeActivity.class);
            return;
        }

        if (isNeedMigration()) {
            startActivity(MigrationActivity.class);
            return;
        }

        if (isNeedAgreeForTermsOrAuth()) {
            startActivity(AgreementForTermsActivity.class);
            return;
        }

        if (isNeedAuth()) {
            startActivity(SmartpassBrowserAuthActivity.class);
            return;
        }

        if (shouldShowPushRegisterPage()) {
            startActivity(PushRegisterActivity.class);
            return;
        }

        if (shouldShowLocationPermission()) {
            startActivity(LocationPermissionActivity.class);
            return;
        }

        if (isNeedInitRequest()) {
            startActivity(InitRequestActivity.class);
            return;
        }

        // Deep links come after all setup screens; the stored intent is cleared only by the URL
        // action, so a later pass still finds it once setup is done.
        if (isUrlIntent()) {
            startUrlIntentAction();
            return;
        }

        AnalyticsLogger.logEvent(new EventSet.InitialCompleted());

        // Reached only when no earlier step redirected; the private overload finishes this
        // activity.
        startActivity(MapActivity.class);
    }
}
