/*
 * Turns an incoming Intent into one action object that MapActivity runs, using a first-match-wins
 * chain of checks. createIntentAction looks at explicit action strings first, then at the intent
 * URI: a scheme check for Google URLs, a notification analytics call, then path checks in a fixed
 * order; with no URI, a map-state extra picks ShowMapAction. Anything unmatched goes to the
 * deep-link handler and becomes NoAction. action builds and runs the chosen action, while
 * hasAction runs the same selection without executing, but still with its analytics and deep-link
 * side effects.
 */
package com.sysazo.local.bus.ui.activity.intent;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.appsupport.CompatStubsKt;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.intent.action.AbstractIntentAction;
import com.sysazo.local.bus.ui.activity.intent.action.AlarmAction;
import com.sysazo.local.bus.ui.activity.intent.action.BusCompanyInformationPushAction;
import com.sysazo.local.bus.ui.activity.intent.action.CampaignAction;
import com.sysazo.local.bus.ui.activity.intent.action.FreeRouteAction;
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction;
import com.sysazo.local.bus.ui.activity.intent.action.GoogleUrlAction;
import com.sysazo.local.bus.ui.activity.intent.action.GoogleWalletBillingAction;
import com.sysazo.local.bus.ui.activity.intent.action.InductionGooglePlayAction;
import com.sysazo.local.bus.ui.activity.intent.action.NoAction;
import com.sysazo.local.bus.ui.activity.intent.action.OldShortCutAction;
import com.sysazo.local.bus.ui.activity.intent.action.ShowMapAction;
import com.sysazo.local.bus.ui.activity.intent.action.TimeTableAction;
import com.sysazo.local.bus.ui.activity.intent.action.TyphoonAction;
import com.sysazo.local.bus.ui.activity.intent.action.URLAction;
import com.sysazo.local.bus.ui.activity.intent.action.WeatherAction;
import com.sysazo.local.bus.ui.activity.intent.action.WeatherAlertAction;
import com.sysazo.util.UrlUtils;

public class IntentHandler {

    /**
     * Extra holding a Serializable map state; it is only looked at when the intent carries no URI.
     */
    private static final String INTENT_EXTRA_KEY_MAP_STATUS = "com.sysazo.local.bus.INTENT_EXTRA_KEY_MAP_STATUS";

    /**
     * The boolean that execute returns is not used here.
     */
    public boolean action(Intent intent, MapActivity mapActivity) {
        AbstractIntentAction intentAction = createIntentAction(intent, mapActivity);
        intentAction.execute();
        // TODO: このメソッドは常にfalseを返しているが問題ないか
        return false;
    }

    /**
     * Order matters because the first matching check returns. For example, a URI whose path is
     * "/alarm" passes every earlier path check and reaches AlarmAction. A null intent yields a
     * NoAction with a null intent and skips the analytics and deep-link calls.
     */
    private static AbstractIntentAction createIntentAction(Intent intent, MapActivity mapActivity) {
        if (intent == null) {
            return new NoAction(null, mapActivity);
        }
        final String action = intent.getAction();
        final Uri uri = UrlUtils.getIntentUri(intent);

        // Explicit action strings are checked before the URI, so these two actions win even if the
        // intent also carries data.
        if ("com.sysazo.action.AROUNDBUSSTOP".equals(action)) {
            return new ShowMapAction(intent, mapActivity);
        }

        if (TextUtils.equals("com.sysazo.action.SHORTCUT", action)) {
            return new OldShortCutAction(intent, mapActivity);
        }

        if (uri != null) {
            final String scheme = uri.getScheme();
            // Drops the first character of the path, so "/freeRoute" becomes "freeRoute"; a null
            // or empty path becomes "" so the isAcceptable checks never receive null.
            final String path = TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath().substring(1);

            // インテントからのGoogleURLタップ
            if (GoogleUrlAction.isAcceptable(scheme)) {
                // Tested on the scheme before analytics runs, so Google URL taps log no
                // notification event.
                return new GoogleUrlAction(intent, mapActivity);
            }

            // Runs for every other URI intent before path matching, so a notification launch is
            // logged even when no path matches and NoAction results.
            sendNotificationAnalytics(intent, mapActivity);

            // 時刻表画面を開く
            if (TimeTableAction.isAcceptable(path)) {
                return new TimeTableAction(intent, mapActivity, path);
            }

            // キャンペーンページを開く
            if (CampaignAction.isAcceptable(path)) {
                return new CampaignAction(intent, mapActivity);
            }

            // 自由検索ルートを開く
            if (FreeRouteAction.isAcceptable(path)) {
                return new FreeRouteAction(intent, mapActivity);
            }

            // 特定の機能画面を開く
            if (FunctionAction.isAcceptable(path)) {
                return new FunctionAction(intent, mapActivity);
            }

            // URLを開く
            if (URLAction.isAcceptable(path)) {
                return new URLAction(intent, mapActivity, path);
            }

            // 地図を表示する
            if (ShowMapAction.isAcceptable(path)) {
                return new ShowMapAction(intent, mapActivity);
            }

            // アラーム画面を開く
            if (AlarmAction.isAcceptable(path)) {
                return new AlarmAction(intent, mapActivity);
            }

            // 天気情報画面を開く
            if (WeatherAction.isAcceptable(path)) {
                return new WeatherAction(intent, mapActivity);
            }

            // 台風情報
            if (TyphoonAction.isAcceptable(path)) {
                return new TyphoonAction(intent, mapActivity, path);
            }

            // GoogleWallet課金
            if (GoogleWalletBillingAction.isAcceptable(path)) {
                return new GoogleWalletBillingAction(intent, mapActivity);
            }

            // 天気通知
            if (WeatherAlertAction.isAcceptable(path)) {
                return new WeatherAlertAction(intent, mapActivity);
            }

            // GooglePlayへ誘導させる
            if (InductionGooglePlayAction.isAcceptable(path)) {
                return new InductionGooglePlayAction(intent, mapActivity);
            }

            // バス会社からのお知らせプッシュ
            if (BusCompanyInformationPushAction.isAcceptable(path)) {
                return new BusCompanyInformationPushAction(intent, mapActivity);
            }

        } else {
            // Only reached for intents without a URI.
            if (intent.getSerializableExtra(INTENT_EXTRA_KEY_MAP_STATUS) != null) {
                // 地図の状態が渡された場合
                return new ShowMapAction(intent, mapActivity);
            }
        }
        // Every intent not matched above reaches here, including URI intents with an unknown path.
        CompatStubsKt.handleDeepLinkIntent(intent);
        return new NoAction(intent, mapActivity);
    }

    /**
     * @param intent Intent
     * @param activity MapActivity
     *
     * @return 何らかのアクションの処理が行われるかどうか
     */
    public static boolean hasAction(Intent intent, MapActivity activity) {
        // Builds the action only to test its type; execute is not called.
        AbstractIntentAction intentAction = createIntentAction(intent, activity);
        return !(intentAction instanceof NoAction);
    }

    /**
     * 休眠ユーザー向けプッシュ通知から起動された場合
     * @param intent Intent
     * @return 休眠ユーザー向けプッシュ通知から起動されたか
     */
    public static boolean isFromDormantUserPushNotification(Intent intent) {
        // A missing "launchfrom" extra gives null, which TextUtils.equals treats as unequal, so
        // the result is false; the intent itself must not be null.
        final String launchFrom = intent.getStringExtra("launchfrom");
        return TextUtils.equals(launchFrom, "dormant_user_push");
    }

    /**
     * 通知から起動された場合
     * @param intent Intent
     * @return 通知から起動されたか
     */
    public static boolean isFromNotification(Intent intent) {
        final String launchFrom = intent.getStringExtra("launchfrom");
        return TextUtils.equals(launchFrom, "notification");
    }
    
    /**
     * プッシュ通知などの計測送信
     *
     * @param intent Intent
     * @param activity MapActivity
     */
    private static void sendNotificationAnalytics(Intent intent, MapActivity activity) {
        // Any exception is swallowed so that a logging failure cannot stop intent dispatch.
        try {
            Uri uri = UrlUtils.getIntentUri(intent);
            if (uri == null) {
                return;
            }
            if (isFromNotification(intent)) {
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.NotificationEvent("notification"));
            }
        } catch (Exception e) {
            // do nothing.
        }
    }
}
