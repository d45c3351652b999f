/*
 * Loads and saves the drawer middle banner as a JSON string in the "app_info" preferences, and
 * decides whether a banner may be shown at a given moment. isBannerValidAt applies date bounds,
 * app version bounds and a required URL and action. Each of these is read for the product or free
 * variant chosen by isProduct.
 */
package com.sysazo.util;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.contents.remoteconfig.banner.DrawerBannerData;

import java.util.Calendar;
import java.util.Date;

public class DrawerBannerUtils {

    /**
     * ドロワー中段バナー情報を読込む。
     *
     * @param context Context
     * @return 読込んだドロワー中段バナー情報
     */
    public static DrawerBannerData loadDrawerBanner(Context context) {
        final String jsonData = PrefsUtils.getStringPreference(context,
                "app_info",
                "pref_key_drawer_middle_banner_data",
                "");
        return DrawerBannerData.convert(jsonData);
    }

    /**
     * ドロワー中段バナー情報を保存する。
     *
     * @param context Context
     * @param drawerBannerData ドロワー中段バナー情報
     */
    public static void saveDrawerBanner(Context context, DrawerBannerData drawerBannerData) {
        // A null banner leaves the stored value unchanged rather than clearing it.
        if (drawerBannerData == null) {
            return;
        }

        PrefsUtils.putStringPreference(context,
                "app_info",
                "pref_key_drawer_middle_banner_data",
                drawerBannerData.toString());
    }

    /**
     * 対象のバナー情報が現在表示期間中か判定する。
     *
     * @param bannerData バナー情報
     * @param isProduct ProductIDか否か
     * @return true 表示期間中
     *         false 表示期間外
     */
    public static boolean isBannerValidNow(DrawerBannerData bannerData, boolean isProduct) {
        return isBannerValidAt(bannerData, isProduct, Calendar.getInstance().getTime());
    }

    /**
     * 対象のバナー情報が指定した日付に表示期間中か判定する。
     *
     * @param bannerData バナー情報
     * @param isProduct ProductIDか否か
     * @param displayDate 表示する日付
     * @return true 表示期間中
     *         false 表示期間外
     */
    public static boolean isBannerValidAt(DrawerBannerData bannerData, boolean isProduct, Date displayDate) {
        if (bannerData == null || displayDate == null) {
            return false;
        }

        // 開始日時と比較
        final Date startDate = bannerData.getStartDate(isProduct);
        // Both date bounds are inclusive and optional: a display date equal to the start or the
        // end still passes, and a null bound is not checked.
        if (startDate != null && startDate.compareTo(displayDate) > 0) {
            return false;
        }

        // 終了日時と比較
        final Date endDate = bannerData.getEndDate(isProduct);
        if (endDate != null && endDate.compareTo(displayDate) < 0) {
            return false;
        }

        // 開始バージョン以上かどうかチェック
        if (AppVersionUtils.isNewerThanCurrentVersion(bannerData.getMinAppVersion(isProduct))) {
            return false;
        }

        // 終了バージョン以下かどうかチェック
        if (AppVersionUtils.isOlderThanCurrentVersion(bannerData.getMaxAppVersion(isProduct))) {
            return false;
        }

        // Url、Action指定がない場合もNG
        if (TextUtils.isEmpty(bannerData.getUrl(isProduct))
                || TextUtils.isEmpty(bannerData.getAction(isProduct))) {
            return false;
        }

        return true;
    }
}
