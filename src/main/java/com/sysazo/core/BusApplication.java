package com.sysazo.core;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.appsupport.CompatStubsKt;
import com.sysazo.appsupport.FirebaseInitializer;
import com.sysazo.appsupport.PlaceholderKt;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.util.AnalysisIdHelper;
import com.sysazo.util.AppUtils;
import com.sysazo.util.NotificationHelper;
import com.sysazo.util.StartupInitializer;

import io.realm.Realm;

/**
 * アプリ機能を司るアプリケーションクラス。<br>
 */
public class BusApplication extends Application {

    /**
     * Activityランチ用のIntent。
     */
    private Intent launchIntent = null;

    /**
     * ライブラリ初期化処理。
     */
    private void initLibraries() {
        // クラッシュレポート有効化
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Realmの初期化
        Realm.init(this);

        // Firebaseの初期化
        FirebaseInitializer.initFirebase(this);

        // Analytics starts only after Firebase has been initialized above.
        AnalyticsLogger.initialize(this);

        CompatStubsKt.initAppSdk(this);

        NotificationHelper.setupNotificationChannels(this);

        // 開始処理
        StartupInitializer.initialize(this);

        // 広告IDを更新
        AnalysisIdHelper.saveAdvertisingId(this);

        // 起動日時を更新
        AppUtils.recordFirstBootDate(this);
        AppUtils.saveLastBootDate(this);

        SmartpassLinks.INSTANCE.onAppLaunch(this);
    }

    /**
     * ランチ時に使用するIntentを取得する。
     *
     * @return インテント
     */
    public Intent getLaunchIntent() {
        // Null until setLaunchIntent is called; the Application holds it for the whole process.
        return launchIntent;
    }

    /**
     * ランチ時に使用するIntentを設定する。
     *
     * @param intent インテント
     */
    public void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Ordered fragment transactions capture the entering shared elements once laid out (the route
        // detail's header is made by its pager then), as the screens' transitions expect.
        androidx.fragment.app.FragmentManager.enableNewStateManager(false);
        // Libraries are set up right after super.onCreate and before PlaceholderKt.onStart, so
        // that call runs with them initialized.
        initLibraries();

        PlaceholderKt.onStart(this);
    }

}
