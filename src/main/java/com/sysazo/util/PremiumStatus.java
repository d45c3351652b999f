package com.sysazo.util;

import android.content.Context;

/**
 * Whether the user is a premium member, as last stored (key "pref_key_premium" in "app_info").
 * Nothing in the app grants it: billing and account stand-ins answer unpaid, so it stays false
 * unless a test stores it.
 */
public final class PremiumStatus {

    private static final String PREF_NAME = "app_info";
    private static final String PREF_KEY_PREMIUM = "pref_key_premium";

    private PremiumStatus() {
    }

    public static boolean isPremium(Context context) {
        return context != null && PrefsUtils.getBooleanPreference(context, PREF_NAME, PREF_KEY_PREMIUM, false);
    }

    /**
     * Reads the status again before a premium-only action and answers it.
     */
    public static boolean refreshPremium(Context context) {
        return isPremium(context);
    }
}
