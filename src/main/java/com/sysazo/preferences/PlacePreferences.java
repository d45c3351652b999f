/*
 * Saves, reads and clears the home and office places, each stored as an address plus integer
 * latitude and longitude in the "HOME" or "OFFICE" preference file, and keeps the direct timetable
 * sort order in the "config" file. Readers rebuild MyHomeData or MyOfficeData only when all three
 * stored values are present, and return null otherwise.
 */
package com.sysazo.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.consts.directtimetable.DirectTimetableSortOrderType;
import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.contents.internaldata.user.MyOfficeData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.util.PrefsUtils;

public class PlacePreferences {

    public static MyHomeData getHomeData(Context context) {
        String address = PrefsUtils.getStringPreference(context, "HOME", "home_address", null);
        // -1 marks a missing coordinate, so a stored value of exactly -1 also reads as missing.
        int lat = PrefsUtils.getIntPreference(context, "HOME", "home_location_lat", -1);
        int lon = PrefsUtils.getIntPreference(context, "HOME", "home_location_lon", -1);

        MyHomeData homeData = null;

        // If the address is null or empty, or either coordinate is -1, the method returns null,
        // for example after clearHomeData or a partial write.
        if (!TextUtils.isEmpty(address) && lat != -1 && lon != -1) {
            homeData = new MyHomeData();
            // The area name is not stored; it comes from a string resource on each read, so any
            // areaName given to setHomeData is lost.
            homeData.areaName = context.getString(R.string.setting_home_default_name);
            homeData.addressName = address;
            homeData.coordinateData = new CoordinateData(lat, lon);
        }
        return homeData;
    }

    public static MyOfficeData getOfficeData(Context context) {
        String address = PrefsUtils.getStringPreference(context, "OFFICE", "office_address", null);
        int lat = PrefsUtils.getIntPreference(context, "OFFICE", "office_location_lat", -1);
        int lon = PrefsUtils.getIntPreference(context, "OFFICE", "office_location_lon", -1);

        MyOfficeData officeData = null;

        if (!TextUtils.isEmpty(address) && lat != -1 && lon != -1) {
            officeData = new MyOfficeData();
            officeData.areaName = context.getString(R.string.setting_office_default_name);
            officeData.addressName = address;
            officeData.coordinateData = new CoordinateData(lat, lon);
        }
        return officeData;
    }

    public static DirectTimetableSortOrderType getDirectTimetableSortOrder(Context context) {
        // The saved key is turned back into a sort type; with nothing saved, the key of
        // EARLY_DEPARTURE_TIME is used.
        return DirectTimetableSortOrderType.getSortFromKey(
                PrefsUtils.getStringPreference(context, "config", "pref_key_direct_timetable_sort", DefaultSettings.DEFAULT_SORT_ORDER.getKey()));
    }

    /**
     * homeData and its coordinateData must be non-null, and the three values are written by
     * separate calls.
     */
    public static void setHomeData(Context context, MyHomeData homeData) {
        PrefsUtils.putStringPreference(context, "HOME", "home_address", homeData.addressName);
        PrefsUtils.putIntPreference(context, "HOME", "home_location_lat", homeData.coordinateData.lat);
        PrefsUtils.putIntPreference(context, "HOME", "home_location_lon", homeData.coordinateData.lon);
    }

    public static void setOfficeData(Context context, MyOfficeData officeData) {
        PrefsUtils.putStringPreference(context, "OFFICE", "office_address", officeData.addressName);
        PrefsUtils.putIntPreference(context, "OFFICE", "office_location_lat", officeData.coordinateData.lat);
        PrefsUtils.putIntPreference(context, "OFFICE", "office_location_lon", officeData.coordinateData.lon);
    }

    /**
     * Removing all three keys makes getHomeData return null.
     */
    public static void clearHomeData(Context context) {
        PrefsUtils.removePreference(context, "HOME", "home_address");
        PrefsUtils.removePreference(context, "HOME", "home_location_lat");
        PrefsUtils.removePreference(context, "HOME", "home_location_lon");
    }

    public static void clearOfficeData(Context context) {
        PrefsUtils.removePreference(context, "OFFICE", "office_address");
        PrefsUtils.removePreference(context, "OFFICE", "office_location_lat");
        PrefsUtils.removePreference(context, "OFFICE", "office_location_lon");
    }

    /**
     * Stores the key string, which getDirectTimetableSortOrder maps back with getSortFromKey.
     */
    public static void setDirectTimetableSortOrder(Context context, DirectTimetableSortOrderType sortType) {
        PrefsUtils.putStringPreference(context, "config", "pref_key_direct_timetable_sort", sortType.getKey());
    }

}
