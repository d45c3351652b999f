/*
 * Maps stored setting strings to map display options: a font size with its scale ratio, and a
 * palette mode with the map library's day/night mode. Each enum's fromSettingName turns a setting
 * string back into a constant and falls back to a default that the caller supplies.
 */
package com.sysazo.map;

import com.sysazo.components.map3.config.NTMapDataType;

public class MapDataType {

    /**
     * 地図の表示サイズ.
     */
    public enum MapFontSize {

        // 小さい
        SMALL("small", 0.7F),

        // 通常
        MEDIUM("medium", 1.0F),

        // 大きい
        LARGE("large", 1.4F),

        // かなり大きい
        KING_LARGE("king_large", 1.7F),;

        public final String settingName;
        public final float ratio;

        MapFontSize(String settingName, float ratio) {
            this.settingName = settingName;
            this.ratio = ratio;
        }

        /**
         * 設定名から地図の表示サイズを取得します.
         *
         * @param settingName 設定名
         * @param defaultSize 地図の表示サイズを取得できなかった場合のデフォルト値
         * @return 地図の表示サイズ
         */
        public static MapFontSize fromSettingName(String settingName, MapFontSize defaultSize) {
            MapFontSize fontSize = defaultSize;
            // A null name returns the default unchanged rather than failing in equals.
            if (settingName == null) {
                return fontSize;
            }
            // Matching is exact and case-sensitive: "large" gives LARGE, but "Large" or an unknown
            // name leaves the default in place.
            for (MapFontSize option : MapFontSize.values()) {
                if (settingName.equals(option.settingName)) {
                    fontSize = option;
                }
            }
            return fontSize;
        }
    }

    /**
     * 地図表示アプリのテーマモード.
     */
    public enum MapPaletteMode {

        // 自動
        AUTO("auto", NTMapDataType.NTDayNightMode.AUTOMATIC),

        // 昼
        DAY("day", NTMapDataType.NTDayNightMode.DAY),

        // 夜
        NIGHT("night", NTMapDataType.NTDayNightMode.NIGHT),;

        public final String settingName;
        /**
         * The map library's day/night mode that this setting corresponds to.
         */
        public final NTMapDataType.NTDayNightMode dayNightMode;

        MapPaletteMode(String settingName, NTMapDataType.NTDayNightMode dayNightMode) {
            this.settingName = settingName;
            this.dayNightMode = dayNightMode;
        }

        /**
         * 設定名からテーマモードを取得します.
         *
         * @param settingName 設定名
         * @param defaultMode テーマモードを取得できなかった場合のデフォルト値
         * @return テーマモード
         */
        public static MapPaletteMode fromSettingName(String settingName, MapPaletteMode defaultMode) {
            MapPaletteMode mode = defaultMode;
            // Same lookup rule as MapFontSize: a null or unmatched name yields defaultMode, while
            // "night" resolves to NIGHT and its NIGHT day/night mode.
            if (settingName == null) {
                return mode;
            }
            for (MapPaletteMode option : MapPaletteMode.values()) {
                if (settingName.equals(option.settingName)) {
                    mode = option;
                }
            }
            return mode;
        }

    }
}
