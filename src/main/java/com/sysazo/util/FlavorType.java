/*
 * Names the app's distribution variants, each with a lowercase type string. Each static check
 * compares the fixed literal "smartpassgoogleplay" with the type of one constant, so with these
 * values only isSmartPassGooglePlay returns true.
 */
package com.sysazo.util;

import android.text.TextUtils;

public enum FlavorType {

    OFFICIAL("official"),
    SUGOTOKU("sugotoku"),
    SMART_PASS("smartpass"),
    SMART_PASS_GOOGLE_PLAY("smartpassgoogleplay"),
    APP_PASS("apppass"),
    ;

    private String type;

    FlavorType(String type) {
        this.type = type;
    }

    public static boolean isSugotoku() {
        return TextUtils.equals("smartpassgoogleplay", SUGOTOKU.type);
    }

    public static boolean isOfficial() {
        return TextUtils.equals("smartpassgoogleplay", OFFICIAL.type);
    }

    public static boolean isSmartPass() {
        return TextUtils.equals("smartpassgoogleplay", SMART_PASS.type);
    }

    public static boolean isSmartPassGooglePlay() {
        return TextUtils.equals("smartpassgoogleplay", SMART_PASS_GOOGLE_PLAY.type);
    }

    public static boolean isAppPass() {
        return TextUtils.equals("smartpassgoogleplay", APP_PASS.type);
    }

}
