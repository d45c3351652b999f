/*
 * Keeps the state behind a one-time web view and a set of opened panel ids, all in the "app_info"
 * preferences. saveFirstWebViewData stores the configuration as JSON. getFirstWebViewUrl returns
 * its URL only while its serial number exceeds the last one recorded for the product or free
 * variant and the current time falls inside its date range. saveFirstWebViewDisplayNum records
 * that serial once the view has been shown. Panel ids are added, checked and removed through
 * copies of the stored string set, and a last display time in milliseconds backs isDisplayedToday.
 */
package com.sysazo.util;

import android.content.Context;

import com.sysazo.contents.remoteconfig.firstwebview.FirstWebViewData;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FirstWebViewUtils {

    /**
     * URLを取得する
     * もしまだ表示していないWebViewが表示期間中であればそのURLを返す。
     * 無ければブランクを返す。
     *
     * @param context Context
     * @param isProduct プロダクト版であるか否か
     * @return URL
     */
    public static String getFirstWebViewUrl(Context context, boolean isProduct) {
        final String jsonString = PrefsUtils.getStringPreference(context,
                "app_info",
                "pref_key_first_web_view_dialog_info",
                "");

        final FirstWebViewData data = FirstWebViewData.convert(jsonString);
        if (data == null) {
            return "";
        }

        final String key = isProduct ? "pref_key_web_view_last_display_num_pro"
                : "pref_key_web_view_last_display_num_free";
        // The product and free variants have separate counters; the default 0 means a serial
        // number of 0 or below is treated as already shown.
        final long displayedSerialNumber = PrefsUtils.getLongPreference(context,
                "app_info",
                key,
                0L);

        // 今回分を既に表示済みか判定
        if (data.getSerialNumber(isProduct) <= displayedSerialNumber) {
            return "";
        }

        // 表示期間チェック
        final Date currentDate = Calendar.getInstance().getTime();

        final Date startDate = data.getStartDate(isProduct);
        // Both bounds are inclusive because before is strict, and a null bound is not checked.
        if (startDate != null && currentDate.before(startDate)) {
            return "";
        }

        final Date endDate = data.getEndDate(isProduct);
        if (endDate != null && endDate.before(currentDate)) {
            return "";
        }

        return data.getUrl(isProduct);
    }

    /**
     * 開いたパネルのIDの集合を取得する。
     *
     * @param context Context
     * @return 開いたパネルのIDの集合
     */
    public static Set<String> getOpeningPanelIds(Context context) {
        // Returns null, not an empty set, when no ids were ever saved; the callers below check for
        // it.
        return PrefsUtils.getStringSetPreference(context,
                "app_info",
                "pref_key_opening_panel_id_set",
                null);
    }

    /**
     * 最終表示日時が今日か判定する。
     *
     * @param context Context
     * @return true 最終表示日時が今日
     *         false 最終表示日時が今日ではない、または未保存
     */
    public static boolean isDisplayedToday(Context context) {
        // -1 marks a time that was never saved; any other stored millisecond value, including 0,
        // goes on to the date comparison.
        long lastDisplayTime = PrefsUtils.getLongPreference(context,
                "app_info",
                "pref_key_last_display_date",
                (long) -1);
        // 未保存の場合はfalseを返す
        if (lastDisplayTime == -1) {
            return false;
        }

        final Date lastDisplayDate = new Date(lastDisplayTime);
        final Date currentDate = new Date();
        return DateUtils.isSameDate(lastDisplayDate, currentDate);
    }

    /**
     * IDチェック
     * 開いたパネルのIDに対象のIDが含まれているかを判定する
     *
     * @param context Context
     * @param tokuPanelId IDチェックするパネルID
     * @return true 含まれている
     *         false 含まれていない
     */
    public static boolean hasOpeningPanelId(Context context, String tokuPanelId) {
        Set<String> idList = getOpeningPanelIds(context);
        if (idList == null) {
            return false;
        }

        return idList.contains(tokuPanelId);
    }

    /**
     * 最後に表示された1回だけ表示のWebViewのシリアルナンバーを記録する。<br>
     * 次回チェック時に未表示のWebViewが無いか否かの判定に使用する。
     *
     * @param context Context
     * @param isProduct プロダクト版か否か
     */
    public static void saveFirstWebViewDisplayNum(Context context, boolean isProduct) {
        // Reads the configuration again and records its current serial, so calling this after
        // saveFirstWebViewData has replaced the data marks the new configuration as shown.
        final String jsonData = PrefsUtils.getStringPreference(context,
                "app_info",
                "pref_key_first_web_view_dialog_info",
                "");
        final FirstWebViewData data = FirstWebViewData.convert(jsonData);
        if (data == null) {
            return;
        }

        String key = isProduct
                ? "pref_key_web_view_last_display_num_pro"
                : "pref_key_web_view_last_display_num_free";

        PrefsUtils.putLongPreference(context,
                "app_info",
                key,
                data.getSerialNumber(isProduct));
    }

    /**
     * 開いたパネルのIDの集合から指定したIDを消す。
     *
     * @param context Context
     * @param removeIdList 削除するID配列
     */
    public static void removeOpeningPanelIds(Context context, List<String> removeIdList) {
        Set<String> openingPanelIds = getOpeningPanelIds(context);
        if (openingPanelIds == null || removeIdList == null || removeIdList.isEmpty()) {
            return;
        }

        // Works on a copy, so the set returned by getOpeningPanelIds is not changed in place; ids
        // that are not present are ignored.
        final Set<String> newIdSet = new HashSet<>(openingPanelIds);
        for (String removeId : removeIdList) {
            if (newIdSet.contains(removeId)) {
                newIdSet.remove(removeId);
            }
        }

        saveOpeningPanelIds(context, newIdSet);
    }

    /**
     * 1回だけ表示のWebViewの情報を保存する。
     *
     * @param context Context
     * @param data 保存するデータ
     */
    public static void saveFirstWebViewData(Context context, FirstWebViewData data) {
        // Null stores an empty string, the same value that getFirstWebViewUrl uses as its default.
        final String jsonString = (data != null) ? data.toString() : "";

        PrefsUtils.putStringPreference(context,
                "app_info",
                "pref_key_first_web_view_dialog_info",
                jsonString);
    }

    /**
     * 最終表示日時を保存する
     *
     * @param context Context
     * @param date 日付
     */
    public static void saveLastDisplayDate(Context context, Date date) {
        // date must not be null; its millisecond value is what isDisplayedToday reads back.
        PrefsUtils.putLongPreference(context,
                "app_info",
                "pref_key_last_display_date",
                date.getTime());
    }

    /**
     * 開いたパネルのIDを保存する。
     *
     * @param context Context
     * @param newPanelId パネルID
     */
    public static void addOpeningPanelId(Context context, String newPanelId) {
        final Set<String> oldIdSet = getOpeningPanelIds(context);
        final Set<String> newIdSet = new HashSet<>();
        if (oldIdSet != null) {
            newIdSet.addAll(oldIdSet);
        }

        // 既に保存されている場合は保存しない
        if (newIdSet.contains(newPanelId)) {
            return;
        }

        // 追加して保存
        newIdSet.add(newPanelId);
        saveOpeningPanelIds(context, newIdSet);
    }

    /**
     * 開いたパネルのIDの集合を保存する。
     *
     * @param context Context
     * @param newIdSet 保存するID集合
     */
    private static void saveOpeningPanelIds(Context context, Set<String> newIdSet) {
        PrefsUtils.putStringSetPreference(context,
                "app_info",
                "pref_key_opening_panel_id_set",
                newIdSet);
    }
}
