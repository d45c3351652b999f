/*
 * Answers an environment query broadcast. When the incoming intent carries the expected password
 * extra, the receiver broadcasts a response intent that describes this build and its server
 * setting. Each value is added under the name of an AppEnvDef constant, and each lookup has its
 * own try block, so one failing value leaves the rest of the response intact.
 */
package com.sysazo.property;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sysazo.billing.api.BillingProductIds;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.NetworkConfig;

import java.util.ArrayList;

public class AppEnvRequestReceiver extends BroadcastReceiver {

    /**
     * Each constant's toString, which for an enum is its declared name, becomes an extra key in
     * the response, so renaming a constant changes the key that the reader of the response must
     * use.
     */
    private enum AppEnvDef {
        PACKAGE_NAME,
        APP_HOME_NAME,
        SOURCE_VERSION,
        SERVER,
        GOOGLE_PLAY_SUBSCRIPTION,
        OTHERS,
        OTHERS_LABEL
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing or wrong password ends handling here, and no reply is sent.
        if (!isPasswordValid(intent)) return;
        // The response goes out as a new broadcast with its own action, not as a result attached
        // to the incoming intent.
        context.sendBroadcast(buildResponseIntent(context));
    }

    /**
     * パスワードの整合性をチェック
     *
     * @param intent {@link Intent}
     * @return true: 整合性あり
     */
    private boolean isPasswordValid(Intent intent) {
        String password = intent.getStringExtra("password");
        // The isEmpty check runs first, so a missing extra (null) returns false before equals is
        // reached; only an exact, case-sensitive match passes.
        return !TextUtils.isEmpty(password) && password.equals("YOUR_APP_ENV_PASSWORD");
    }

    /**
     * 要求元への返信のためのIntentを作成
     *
     * @param context {@link Context}
     * @return {@link Intent}
     */
    private Intent buildResponseIntent(Context context) {
        Intent intent = new Intent("com.sysazo.tool.appenvcheck.APP_ENV_RESPONSE");
        // Each extra has its own try block. If, say, the server lookup throws, the package and app
        // names already added stay in the intent, and the later extras are still attempted.
        try {
            intent.putExtra(AppEnvDef.PACKAGE_NAME.toString(), context.getPackageName());
        } catch (Exception e) {
            // IGNORE.
        }
        try {
            intent.putExtra(AppEnvDef.APP_HOME_NAME.toString(), getAppName(context));
        } catch (Exception e) {
            // IGNORE.
        }
        try {
            intent.putExtra(AppEnvDef.SOURCE_VERSION.toString(), getSourceVersion());
        } catch (Exception e) {
            // IGNORE.
        }
        try {
            intent.putExtra(AppEnvDef.SERVER.toString(), getServer(context));
        } catch (Exception e) {
            // IGNORE.
        }
        try {
            intent.putExtra(AppEnvDef.GOOGLE_PLAY_SUBSCRIPTION.toString(), getGooglePlaySubscription());
        } catch (Exception e) {
            // IGNORE.
        }
        try {
            // OTHERS and OTHERS_LABEL share one try block, so a failure in getOthers also leaves
            // out the labels.
            intent.putStringArrayListExtra(AppEnvDef.OTHERS.toString(), getOthers(context));
            intent.putStringArrayListExtra(AppEnvDef.OTHERS_LABEL.toString(), getOthersLabels());
        } catch (Exception e) {
            // IGNORE.
        }
        return intent;
    }

    /**
     * アプリケーション名の取得
     *
     * @param context {@link Context}
     * @return アプリケーション名
     */
    private String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * ソースバージョンの取得
     *
     * @return ソースバージョン
     */
    private String getSourceVersion() {
        // This always reports the fixed string "none".
        return "none";
    }

    /**
     * サーバー設定の取得
     *
     * @param context {@link Context}
     * @return サーバー設定
     */
    private String getServer(Context context) {
        return NetworkConfig.getServerName(context);
    }

    /**
     * Google Play の Subscription の取得
     * @return Google Play の Subscription
     */
    private String getGooglePlaySubscription() {
        return BillingProductIds.getMonthlyProductId();
    }

    /**
     * その他の取得
     *
     * @param context {@link Context}
     * @return その他
     */
    private ArrayList<String> getOthers(Context context) {
        ArrayList<String> others = new ArrayList<>();
        return others;
    }

    /**
     * その他の項目名の取得
     *
     * @return その他の項目名
     */
    private ArrayList<String> getOthersLabels() {
        // The labels are sent in the order they are added, as a list separate from the values
        // under OTHERS.
        ArrayList<String> othersLabels = new ArrayList<>();
        othersLabels.add("GCMセンダーID");
        othersLabels.add("リリース種別");
        return othersLabels;
    }
}
