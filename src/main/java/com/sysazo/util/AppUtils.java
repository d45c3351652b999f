/*
 * Collects static helpers used across the app: device and display queries, plus flags, counters
 * and dates kept through PrefsUtils, mostly in the "app_info" preference file and with trial use
 * counts in the "trial" file. Each paired setter and getter share a key and a default, so the
 * getter's default is what the app sees before the setter first runs. Several "unused" and
 * "require" flags default to true and are only ever cleared. Trial limits combine a per-type use
 * count with a total read from the saved TrialInfo, and news is stored only when its serial number
 * advances.
 */
package com.sysazo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.sysazo.consts.app.InductionType;
import com.sysazo.contents.remoteconfig.news.NewsData;
import com.sysazo.contents.remoteconfig.trial.TrialInfo;
import com.sysazo.local.bus.au.gl.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

public final class AppUtils {

    /**
     * SIMのキャリアのオペレータを取得する。
     * @return キャリアのオペレータ
     */
    public static String getSimOperator(Context context) {
        // Any failure, such as the telephony service not being available, yields an empty string
        // instead of an exception.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * SIMのキャリアの名前を取得する。
     * @return キャリア名
     */
    public static String getSimOperatorName(Context context) {
        // Uses the same fallback as getSimOperator: any failure gives an empty string.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * スクリーンの密度を取得する。
     */
    public static float getScreenDensity(Context context) {
        // Reads the metrics of the default display, so the result is the density factor (for
        // example 2.0 on a 320 dpi screen), not the dpi value itself.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.density;
    }

    /**
     * 画面の高さを取得する。
     */
    public static int getDisplayHeight(Activity activity) {
        // Display.getSize reports the area available to the app, which can exclude system
        // decoration, so the result may be smaller than the physical pixel height.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        return size.y;
    }

    /**
     * 表示領域の下端の位置を取得する。
     */
    public static int getVisibleDisplayBottom(Activity activity) {
        Rect rect = new Rect();
        // The visible frame shrinks when something such as the soft keyboard covers part of the
        // window, and bottom then moves up.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    /**
     * Intentの解決可不可を判定する。
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // Flags of 0 apply no extra match filter. A null or empty list gives false, and any match
        // gives true.
        List<ResolveInfo> lstApp = context.getPackageManager().queryIntentActivities(intent, 0);
        if (lstApp == null || lstApp.size() < 1) {
            return false;
        }
        return true;
    }

    /**
     * ステータスバーの高さを取得する。
     */
    public static int getStatusBarHeight(Context context) {
        // Starts from the app's own dimension as a fallback and replaces it with the platform's
        // status_bar_height when that resource exists; getIdentifier returns 0 when it does not.
        int result = (int) context.getResources().getDimension(R.dimen.default_status_bar_height);
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * assetsのreleaseType.txtを読み込む。読み込めない場合はnullを返す。
     */
    public static String getReleaseType(Context context) {
        // Both handles are declared outside the try so the finally block can close whatever was
        // opened, even when reading fails.
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            stream = context.getResources().getAssets().open("releaseType.txt");
            reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            String releaseType = "";
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Every line, including the last, gets a trailing newline, so a file holding
                // "beta" returns "beta\n" and an empty file returns "".
                releaseType = releaseType + line + "\n";
            }
            return releaseType;
        } catch (Exception e) {
            // Any failure, including a missing asset, returns null, so callers must handle null as
            // well as an empty string.
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // IGNORE.
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // IGNORE.
                }
            }
        }
    }

    /**
     * 利用規約への同意状態を設定する。
     */
    public static void setTermsAgreed(Context context, boolean isAgree) {
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_is_agreed_for_terms", isAgree);
    }

    /**
     * 利用規約への同意状態を取得する。
     */
    public static boolean isTermsAgreed(Context context) {
        // Defaults to false, so terms count as not agreed until setTermsAgreed stores true.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                                               "pref_key_is_agreed_for_terms", false);
    }

    /**
     * アプリケーションを初めて起動した日付を記録する。<br>
     * 既に値が存在する場合は何もしない。
     */
    public static void recordFirstBootDate(Context context) {
        // A stored 0 doubles as "never recorded", so the first call stores the current time and
        // every later call leaves it unchanged.
        if (PrefsUtils.getLongPreference(context, "app_info", "first_boot_date", 0L) != 0) {
            return;
        }
        PrefsUtils.putLongPreference(context, "app_info", "first_boot_date",
                          new Date().getTime());
    }

    /**
     * 未読のお知らせがあるかどうかを取得する。
     * @return 未読のお知らせがあればtrue
     */
    public static boolean hasUnreadNews(Context context) {
        // Defaults to false; saveNewsData sets this to true and clearUnreadNews sets it back to
        // false.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                                               "pref_key_has_unread_news",
                                               false);
    }

    /**
     * スポット選択チュートリアルを表示したかの状態を設定する。
     *
     * @param isShowed 表示済みならtrue
     */
    public static void setSelectSpotTutorialShown(Context context, boolean isShowed) {
        // The value is stored inverted: passing true writes false to the need-show key that
        // needShowSelectSpotTutorial reads.
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_is_need_show_select_spot_tutorial",
                                        !isShowed);
    }

    /**
     * スポット選択チュートリアルを表示する必要があるかどうかを取得する。
     * @return 表示する場合true
     */
    public static boolean needShowSelectSpotTutorial(Context context) {
        // Defaults to true, so the tutorial stays due until setSelectSpotTutorialShown(context,
        // true) has been called.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                                               "pref_key_is_need_show_select_spot_tutorial",
                                               true);
    }

    /**
     * アプリケーションを最後に起動した日付を記録する。
     */
    public static void saveLastBootDate(Context context) {
        long timeStamp = new Date().getTime();
        // Unlike the first boot date, this value is overwritten on every call.
        PrefsUtils.putLongPreference(context, "app_info", "last_boot_date", timeStamp);
    }

    /**
     * アプリケーションの初回起動日時を取得する。
     * @return 日付
     */
    public static Date getFirstBootDate(Context context) {
        // A stored 0 marks absence, so this returns null until recordFirstBootDate has run.
        long timeStamp = PrefsUtils.getLongPreference(context, "app_info", "first_boot_date", 0L);

        if (timeStamp == 0) {
            return null;
        }
        Date firstBootDate = new Date();
        firstBootDate.setTime(timeStamp);

        return firstBootDate;
    }

    /**
     * アプリケーションを最後に起動した日時を取得する。未記録の場合はnullを返却する。
     * @return 日付
     */
    public static Date getLastBootDate(Context context) {
        long timeStamp = PrefsUtils.getLongPreference(context, "app_info", "last_boot_date", 0L);

        if (timeStamp == 0) {
            return null;
        }
        Date lastBootDate = new Date();
        lastBootDate.setTime(timeStamp);

        return lastBootDate;
    }

    /**
     * アプリケーションの起動回数をインクリメントする。
     */
    public static void incrementBootCount(Context context) {
        // Reads the stored count (0 if absent) and adds one before the cap check.
        int count = PrefsUtils.getIntPreference(context, "app_info",
                                                "appli_boot_count", 0) + 1;
        // Caps the stored count at Integer.MAX_VALUE - 1. Once the stored value reaches that, the
        // sum equals MAX_VALUE and nothing is written, so the count never wraps to a negative
        // number.
        if (count >= Integer.MAX_VALUE) {
            return;
        }
        PrefsUtils.putIntPreference(context, "app_info",
                                    "appli_boot_count", count);
    }

    /**
     * アプリケーションの起動回数を取得する。
     * @return 起動回数
     */
    public static int getBootCount(Context context) {
        return PrefsUtils.getIntPreference(context, "app_info",
                                           "appli_boot_count", 0);
    }

    /**
     * 最後に誘導した種別を保存する。
     */
    public static void saveLastInduction(Context context, String inductionType, String pageName) {
        // Writes the type, the source page and the current time in ISO 8601 format under the same
        // three keys that clearLastInduction removes.
        PrefsUtils.putStringPreference(context, "app_info",
                                       "pref_key_last_induction_type", inductionType);
        PrefsUtils.putStringPreference(context, "app_info",
                                       "pref_key_source_page_name", pageName);
        PrefsUtils.putStringPreference(context, "app_info",
                                       "pref_key_last_induction_date", DateUtils.formatDate(new Date(), DateUtils.DateFormat.DATETIME_ISO8601));
    }

    /**
     * 最後に誘導した種別の設定を削除する。
     */
    public static void clearLastInduction(Context context) {
        // A null context is ignored instead of being passed to PrefsUtils.
        if(context == null) return;
        PrefsUtils.removePreference(context, "app_info",
                                    "pref_key_last_induction_type");
        PrefsUtils.removePreference(context, "app_info",
                                    "pref_key_source_page_name");
        PrefsUtils.removePreference(context, "app_info",
                                    "pref_key_last_induction_date");
    }

    /**
     * マイ時刻表案内時のダイアログの表示フラグを設定する。
     */
    public static void setMyTimetableDialogShown(Context context, boolean isShown) {
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_is_shown_my_timetable_dialog",
                                        isShown);
    }

    /**
     * マイ時刻表利用案内時のダイアログの表示フラグを取得する。
     */
    public static boolean isMyTimetableDialogShown(Context context) {
        // Defaults to false until setMyTimetableDialogShown stores true.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                                               "pref_key_is_shown_my_timetable_dialog",
                                               false);
    }

    /**
     * 試用回数をインクリメントする。
     *
     * @param context Context
     * @param type 試用機能内容
     */
    static void incrementTrialCount(final Context context, final InductionType type) {
        // Counts are kept per type under its PAGE_NAME in the "trial" file, the same key that
        // getRemainingTrialCount reads as the used count.
        int count = PrefsUtils.getIntPreference(context, "trial",
                                                type.PAGE_NAME, 0);
        count++;
        PrefsUtils.putIntPreference(context, "trial", type.PAGE_NAME,
                                    count);
    }

    /**
     * 試用回数を取得する。
     *
     * @param context Context
     * @param type 試用機能内容
     * @return 残り利用回数
     */
    public static int getRemainingTrialCount(final Context context,
                                             final InductionType type) {
        // Types with no TrialType entry have no trial, so they always report 0 remaining.
        if (TrialType.getTrialType(type) == null) {
            return 0;
        }
        final int usedCount = PrefsUtils
                .getIntPreference(context, "trial", type.PAGE_NAME, 0);
        // The total comes from the serialized TrialInfo saved by saveTrialInfo, and the same total
        // applies to every trial type.
        final TrialInfo trialInfo = TrialInfo.convert(
                PrefsUtils.getStringPreference(context, "app_info",
                        "pref_key_trial_data", ""));
        // 試用回数が取得できなかったときは3回制限
        final int totalCount = trialInfo != null ? trialInfo.getDefaultCount() : 3;
        // The result is clamped at zero: with a total of 3 and 5 recorded uses, 3 - 5 = -2 becomes
        // 0.
        final int able = totalCount - usedCount;
        return able >= 0 ? able : 0;
    }

    /**
     * 試用機能の種別。
     */
    public enum TrialType {
        /**
         * Each entry links an InductionType to the title, image and message resources of its trial
         * dialog; only the types listed here take part in trials.
         */
        NARROW_DOWN(InductionType.NARROW_DOWN, R.string.dialog_trial_title_narrow_down,
                        R.drawable.trial_dialog_image_narrow_down,
                        R.string.dialog_trial_message_narrow_down),
        PLURAL_RAIL_ROAD(InductionType.PLURAL_RAIL_ROAD, R.string.dialog_trial_title_plural_rail_road,
                        R.drawable.trial_dialog_image_plural_rail_road,
                        R.string.dialog_trial_message_plural_rail_road),;

        private final InductionType type;

        final private int titleRes;

        final private int drawableRes;

        final private int messageRes;

        private TrialType(final InductionType type, final int titleRes, final int drawableRes,
                          final int messageRes) {
            this.type = type;
            this.titleRes = titleRes;
            this.drawableRes = drawableRes;
            this.messageRes = messageRes;
        }

        public int getTitleResId() {
            return this.titleRes;
        }

        public int getImageResId() {
            return this.drawableRes;
        }

        public int getMessageResId() {
            return this.messageRes;
        }

        /**
         * A linear search over the entries. It returns null for an InductionType without an entry,
         * including null, and getRemainingTrialCount treats that as no trial.
         */
        static TrialType getTrialType(InductionType type) {
            for (TrialType trialType : TrialType.values()) {
                if (trialType.type.equals(type)) {
                    return trialType;
                }
            }
            return null;
        }
    }

    /**
     * ニュースデータを保存する。
     */
    public static void saveNewsData(final Context context, final NewsData newsData) {
        if (newsData == null) return;

        // The stored news is read back and converted so its serial number can be compared with the
        // incoming one; when nothing converts, the new data is saved.
        final String serializedPrevNewsData = PrefsUtils.getStringPreference(context,
                                                                             "app_info",
                                                                             "pref_key_news_data",
                                                                             "");
        final NewsData prevNewsData = NewsData.convert(serializedPrevNewsData);

        if (prevNewsData != null
                && newsData.getSerialNumber() <= prevNewsData.getSerialNumber()) {
            // 保存済みのデータよりシリアルナンバーが大きい場合は新しいお知らせと判断する。
            // シリアルナンバーが同値以下の場合は保存しない。
            return;
        }

        // The data and the unread flag are written together, so each accepted item marks news as
        // unread until clearUnreadNews runs.
        final String serializedData = newsData.toString();
        PrefsUtils.putStringPreference(context, "app_info",
                                       "pref_key_news_data", serializedData);
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_has_unread_news", true);
    }

    /**
     * 試用情報を保存する。
     */
    public static void saveTrialInfo(final Context context, final TrialInfo trialInfo) {
        // A null TrialInfo leaves the previously saved one in place.
        if (trialInfo == null) return;

        final String serializedData = trialInfo.toString();
        PrefsUtils.putStringPreference(context, "app_info",
                                       "pref_key_trial_data", serializedData);
    }

    /**
     * 未読のお知らせがある状態を解除する。
     */
    public static void clearUnreadNews(final Context context) {
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_has_unread_news", false);
    }

    /**
     * 未利用の直接時刻表があるかどうかを取得する。
     * @return 未利用の直接時刻表があればtrue
     */
    public static boolean hasUnusedDirectTimetable(Context context) {
        // Defaults to true, so the direct timetable counts as unused until
        // clearHasUnusedDirectTimetable runs; this class only ever writes false to this key.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                                               "pref_key_has_unused_direct_timetable",
                                               true);
    }

    /**
     * 未利用の直接時刻表がある状態を解除する。
     */
    public static void clearHasUnusedDirectTimetable(Context context) {
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_has_unused_direct_timetable",
                                        false);
    }

    /**
     * 未利用の通知リストがあるかどうかを取得する。
     * @return 未利用の通知リストがあればtrue
     */
    public static boolean hasUnusedNotificationList(Context context) {
        // Follows the same pattern: true until clearHasUnusedNotificationList writes false, and
        // this class never writes true to the key.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                                               "pref_key_has_unused_notification_list",
                                               true);
    }

    /**
     * 未利用の通知リストがある状態を解除する。
     */
    public static void clearHasUnusedNotificationList(Context context) {
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_has_unused_notification_list",
                                        false);
    }

    /**
     * 位置情報の使用許可を促すかどうかを取得する。
     * @return 促す場合true
     */
    public static boolean requireLocationPermission(Context context) {
        // Defaults to true until clearRequireLocationPermission runs; this class only writes false
        // to the key.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                                               "pref_key_is_require_location_permission",
                                               true);
    }

    /**
     * 位置情報の使用許可を促すフラグをクリアする。
     */
    public static void clearRequireLocationPermission(Context context) {
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_is_require_location_permission",
                                        false);
    }

    /**
     * 文字列から都道府県を取り出す。
     */
    public static String extractPrefecture(String address) {
        // 未設定の場合はnullを返す。
        if(TextUtils.isEmpty(address)) return null;

        String prefectureElement = null;
        String[] prefectureElements = new String[]{"都", "道", "府", "県"};
        int index;

        // The suffixes are tried in the fixed order 都, 道, 府, 県, and the first one found anywhere
        // in the address ends the cut, so "北海道札幌市" gives "北海道" and "神奈川県横浜市" gives "神奈川県".
        for (String element : prefectureElements) {
            // TextUtils.indexOf returns -1 when the suffix is absent, so adding 1 turns "not
            // found" into 0 and turns a hit into the length of the prefix up to and including the
            // suffix.
            index = TextUtils.indexOf(address, element) + 1;
            if (index > 0) {
                prefectureElement = TextUtils.substring(address, 0, index);
                break;
            }
        }
        // Kyoto's name contains "都" before its "府" suffix, so the following "府" is included too.
        if (prefectureElement != null && prefectureElement.endsWith("京都")
                && !prefectureElement.endsWith("東京都")
                && address.startsWith("府", prefectureElement.length())) {
            // Worked through "京都府京都市": 都 is found at index 1, so the cut is "京都"; the next
            // character is 府, so the result becomes "京都府".
            prefectureElement = prefectureElement + "府";
        }
        // Returns null when none of the four suffix characters appears in the address.
        return prefectureElement;
    }

    /**
     * マイ時刻表チュートリアルを表示したかの状態を設定する。
     * @param context コンテキスト
     */
    public static void setMyTimetableTutorialShown(Context context) {
        PrefsUtils.putBooleanPreference(context, "app_info",
                                        "pref_key_is_showed_my_timetable_tutorial",
                                        true);
    }

    /**
     * マイ時刻表チュートリアルを表示したかの状態を取得する。
     * @param context コンテキスト
     */
    public static boolean isMyTimetableTutorialShown(Context context) {
        // Defaults to false; setMyTimetableTutorialShown only ever writes true.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                                               "pref_key_is_showed_my_timetable_tutorial",
                                               false);
    }

    public static void applyStatusBarMargin(View targetView) {
        Context context = targetView.getContext();
        // The top margin becomes the status bar height and the other three margins are kept, so
        // the view starts below the bar.
        int statusBarHeight = AppUtils.getStatusBarHeight(context);
        // The cast requires the view's layout params to extend MarginLayoutParams, which depends
        // on the parent layout; other params throw ClassCastException here.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        params.setMargins(params.leftMargin, statusBarHeight, params.rightMargin, params.bottomMargin);
        // Setting the params again makes the view request a new layout with the changed margin.
        targetView.setLayoutParams(params);
    }

    public static void applyStatusBarColor(Activity activity, boolean apply) {
        // Returns without any effect when there is no activity or no window.
        if (activity == null || activity.getWindow() == null) return;
        int statusBarColor;
        // Passing true selects the toolbar_transparent color, and passing false restores
        // colorPrimaryDark.
        if (apply) {
            statusBarColor = ContextCompat.getColor(activity.getBaseContext(), R.color.toolbar_transparent);
        } else {
            statusBarColor = ContextCompat.getColor(activity.getBaseContext(), R.color.colorPrimaryDark);
        }
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    /**
     * 起動画面を地図選択に設定したかを設定する。
     * @param context コンテキスト
     */
    public static void setTopScreenSetMap(Context context, boolean selected) {
        PrefsUtils.putBooleanPreference(context, "app_info",
                "is_top_screen_set_map", selected);
    }

    /**
     * 起動画面を地図選択に設定したかを取得する。
     * @param context コンテキスト
     */
    public static boolean isTopScreenSetMap(Context context) {
        // When the key has never been written, true is stored first, so the default becomes
        // persisted and later hasPreference checks succeed.
        if (!PrefsUtils.hasPreference(context, "app_info",
                  "is_top_screen_set_map")) {
            setTopScreenSetMap(context, true);
        }
        // The default passed here matches the value just written, so a missing key yields true
        // either way.
        return PrefsUtils.getBooleanPreference(context, "app_info",
                "is_top_screen_set_map", true);
    }
}
