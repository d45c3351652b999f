/*
 * Holds two drawer banner entries, one for pro users and one for free users. It is built either
 * from Firebase Remote Config through DrawerBannerDataItem or from JSON through Gson. Each getter
 * picks the entry with isPro and delegates to it. toString writes the object with Gson, so its
 * output can be read back by convert.
 */
package com.sysazo.contents.remoteconfig.banner;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

public class DrawerBannerData implements Serializable {

    private static final long serialVersionUID = 1L;

    private DrawerBannerDataItem proItem;
    private DrawerBannerDataItem freeItem;

    /**
     * Gson.fromJson returns null for a null or empty string, so callers may get null back rather
     * than an object.
     */
    public static DrawerBannerData convert(final String jsonStr) {
        final Gson gson = new Gson();
        return gson.fromJson(jsonStr, DrawerBannerData.class);
    }

    public DrawerBannerData(final Context context, final FirebaseRemoteConfig firebaseRemoteConfig) {
        proItem = new DrawerBannerDataItem(context, firebaseRemoteConfig, true);
        freeItem = new DrawerBannerDataItem(context, firebaseRemoteConfig, false);
    }

    /**
     * If the chosen entry is null, for example when the parsed JSON lacked that field, every
     * delegating getter throws a NullPointerException.
     */
    private DrawerBannerDataItem getItem(final boolean isPro) {
        return isPro ? proItem : freeItem;
    }

    public String getAction(final boolean isPro) {
        return getItem(isPro).getAction();
    }

    public DrawerBannerDataItem getDataItem(final boolean isPro) {
        return getItem(isPro);
    }

    public Date getEndDate(final boolean isPro) {
        return getItem(isPro).getEndDate();
    }

    public String getLabel(final boolean isPro) {
        return getItem(isPro).getLabel();
    }

    public String getMaxAppVersion(final boolean isPro) {
        return getItem(isPro).getMaxAppVersion();
    }

    public String getMinAppVersion(final boolean isPro) {
        return getItem(isPro).getMinAppVersion();
    }

    public Date getStartDate(final boolean isPro) {
        return getItem(isPro).getStartDate();
    }

    public String getUrl(final boolean isPro) {
        return getItem(isPro).getUrl();
    }

    @Override
    public String toString() {
        // Gson writes the two entries' raw string fields, with dates as unparsed strings, which
        // convert can read back.
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    public DrawerBannerData(final DrawerBannerDataItem proItem, final DrawerBannerDataItem freeItem) {
        this.proItem = proItem;
        this.freeItem = freeItem;
    }
}
