/*
 * Tracks whether the app was upgraded since its last run, and compares dotted version strings.
 * checkVersionUpdate parses the built-in version "5.1.4", reads the previously stored version from
 * the "app_info" preferences, overwrites it with the current one and may set one of two static
 * flags. hasVersionUpdate reads those flags until resetUpdateFlags clears them. isNewerThan and
 * isOlderThan compare up to three numeric parts from left to right, and answer false when a part
 * they reach is missing, empty or non-numeric. The CurrentVersion variants compare against the
 * same literal that checkVersionUpdate uses.
 */
package com.sysazo.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppVersionUtils {

    /**
     * Only ever set to true, when a leading part grew; it is static, so it stays set for the whole
     * process until resetUpdateFlags runs.
     */
    private static boolean majorUpdated = false;
    private static boolean minorUpdated = false;

    /**
     * 前回保存したアプリバージョンと現在のバージョンを比較し、バージョンアップの有無を確認する。
     * 確認後、現在のバージョンを保存する。
     *
     * @param context Context
     */
    // 事前にアプリバージョンのチェック
    public static void checkVersionUpdate(Context context) {
        final String thisAppVersion = "5.1.4";
        final String[] thisAppVersions = thisAppVersion.split("\\.");
        final List<Integer> thisVersion = parseVersionParts(thisAppVersions, 3);
        if (thisVersion == null) {
            return;
        }

        final String prevAppVersion = PrefsUtils.getStringPreference(context, "app_info", "pref_key_app_version", "0.0.0");
        final String[] prevAppVersions = prevAppVersion.split("\\.");
        final List<Integer> prevVersion = parseVersionParts(prevAppVersions, 3);
        // Saved before the checks, so even an early return still updates the stored value; a
        // second call in the same process compares 5.1.4 with itself and sets nothing, while flags
        // set earlier stay set.
        saveAppVersion(context, thisAppVersion);

        // A stored value with fewer than three parts, such as "5.1", or a non-numeric one leaves
        // both flags unchanged, and so does the first-launch default.
        if (prevVersion == null || prevVersion.size() < 3) {
            return;
        } else if (TextUtils.equals(prevAppVersion, "0.0.0")) {
            // 初回
            return;
        }

        // 先頭2つの値の更新と3つ目の値の更新とで、立てるフラグを分けている
        int i = 0;
        // i carries over into the second loop, so the third part is examined only when no earlier
        // part of the current version exceeds the stored one.
        for (; i < 2; i++) {
            if (thisVersion.get(i) > prevVersion.get(i)) {
                majorUpdated = true;
                return;
            }
        }

        // Example: stored "5.1.3" and current "5.1.4" have equal parts 0 and 1; part 2 has 4 > 3,
        // so minorUpdated is set.
        for (; i < 3; i++) {
            if (thisVersion.get(i) > prevVersion.get(i)) {
                minorUpdated = true;
                return;
            }
        }
    }

    public static void resetUpdateFlags() {
        majorUpdated = false;
        minorUpdated = false;
    }

    /**
     * Converts up to partNum leading parts; a shorter array lowers partNum, so "5.1" gives [5, 1].
     * Any part that is not an integer, including the empty part from splitting "", makes the
     * result null.
     */
    private static List<Integer> parseVersionParts(String[] versionParts, int partNum) {
        List<Integer> result = new ArrayList<>();
        try {
            if (versionParts.length < partNum) {
                partNum = versionParts.length;
            }

            for (int i = 0; i < partNum; i++) {
                result.add(Integer.valueOf(versionParts[i]));
            }
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 更新バージョンが主系バージョンより新しいかを比較する。
     *
     * @param updatedVersion    更新バージョン
     * @param masterVersion     主系バージョン
     * @return true 更新バージョンの方が新しい場合
     *         false 更新バージョンの方が新しくない場合
     */
    public static boolean isNewerThan(String updatedVersion, String masterVersion) {
        if (TextUtils.isEmpty(masterVersion)) {
            return false;
        }

        final String[] masterVersions = masterVersion.split("\\.");

        if (TextUtils.isEmpty(updatedVersion)) {
            return false;
        }
        final String[] updatedVersions = updatedVersion.split("\\.");

        // Each level is checked only when the levels before it are equal: "5.2.0" against "5.1.4"
        // is true at the second part, and equal versions give false. A missing part that is
        // reached raises ArrayIndexOutOfBoundsException and a non-numeric one raises
        // NumberFormatException; both are mapped to false.
        try {

            if (!TextUtils.isEmpty(updatedVersions[0])
                    && Integer.parseInt(masterVersions[0]) <
                    Integer.parseInt(updatedVersions[0])) {
                return true;
            } else if (!TextUtils.isEmpty(updatedVersions[0])
                    && Integer.parseInt(masterVersions[0]) ==
                    Integer.parseInt(updatedVersions[0])) {

                if (!TextUtils.isEmpty(updatedVersions[1])
                        && Integer.parseInt(masterVersions[1]) <
                        Integer.parseInt(updatedVersions[1])) {
                    return true;
                } else if (!TextUtils.isEmpty(updatedVersions[1])
                        && Integer.parseInt(masterVersions[1]) ==
                        Integer.parseInt(updatedVersions[1])) {

                    if (!TextUtils.isEmpty(updatedVersions[2])
                            && Integer.parseInt(masterVersions[2]) <
                            Integer.parseInt(updatedVersions[2])) {
                        return true;
                    }
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
        return false;
    }

    /**
     * 更新バージョンがアプリのバージョンより新しいかを比較する。
     *
     * @param version   更新バージョン
     * @return true 更新バージョンの方が新しい場合
     *         false 更新バージョンの方が新しくない場合
     */
    public static boolean isNewerThanCurrentVersion(String version) {
        // Uses the same literal as checkVersionUpdate; null or empty input gives false.
        return isNewerThan(version, "5.1.4");
    }

    /**
     * 更新バージョンが主系バージョンより古いかを比較する。
     *
     * @param updatedVersion    更新バージョン
     * @param masterVersion     主系バージョン
     * @return true 更新バージョンの方が古い場合
     *         false 更新バージョンの方が古くない場合
     */
    public static boolean isOlderThan(String updatedVersion, String masterVersion) {
        if (TextUtils.isEmpty(masterVersion)) {
            return false;
        }
        final String[] masterVersions = masterVersion.split("\\.");

        if (TextUtils.isEmpty(updatedVersion)) {
            return false;
        }

        final String[] updatedVersions = updatedVersion.split("\\.");

        // Same scheme as isNewerThan with the operands swapped: "5.0.9" against "5.1.4" counts as
        // older at the second part.
        try {

            if (!TextUtils.isEmpty(updatedVersions[0])
                    && Integer.parseInt(updatedVersions[0]) <
                    Integer.parseInt(masterVersions[0])) {
                return true;
            } else if (!TextUtils.isEmpty(updatedVersions[0])
                    && Integer.parseInt(updatedVersions[0]) ==
                    Integer.parseInt(masterVersions[0])) {

                if (!TextUtils.isEmpty(updatedVersions[1])
                        && Integer.parseInt(updatedVersions[1]) <
                        Integer.parseInt(masterVersions[1])) {
                    return true;
                } else if (!TextUtils.isEmpty(updatedVersions[1])
                        && Integer.parseInt(updatedVersions[1]) ==
                        Integer.parseInt(masterVersions[1])) {

                    if (!TextUtils.isEmpty(updatedVersions[2])
                            && Integer.parseInt(updatedVersions[2]) <
                            Integer.parseInt(masterVersions[2])) {
                        return true;
                    }
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
        return false;
    }

    /**
     * 更新バージョンがアプリのバージョンより古いかを比較する。
     *
     * @param version   更新バージョン
     * @return true 更新バージョンの方が古い場合
     *         false 更新バージョンの方が古くない場合
     */
    public static boolean isOlderThanCurrentVersion(String version) {
        return isOlderThan(version, "5.1.4");
    }

    /**
     * メジャーバージョンかマイナーバージョンのアップデートがあるかを判定
     *
     * @return true アップデートがあったとき false アップデートがなかったとき
     */
    public static boolean hasVersionUpdate() {
        // False until checkVersionUpdate sets a flag in this process, and false again after
        // resetUpdateFlags.
        return majorUpdated || minorUpdated;
    }

    /**
     * アプリバージョンを保存する
     *
     * @param context Context
     * @param appVersion 保存するバージョン
     */
    private static void saveAppVersion(Context context, String appVersion) {
        // Writes the key that checkVersionUpdate reads back on the next launch.
        PrefsUtils.putStringPreference(context, "app_info",
                "pref_key_app_version", appVersion);
    }

}
