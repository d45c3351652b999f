/*
 * One drawer banner entry read from Firebase Remote Config, or set directly through the public
 * constructor. The Context constructor builds a key prefix from the device carrier and the
 * pro/free flag, then reads the URL, action and label under that prefix. It also reads two
 * comma-separated condition strings. Dates and app versions are kept as strings; the date getters
 * parse them on every call, and Gson serializes the raw strings as they stand.
 */
package com.sysazo.contents.remoteconfig.banner;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sysazo.consts.app.Carrier;
import com.sysazo.map.access.CarrierResolver;
import com.sysazo.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class DrawerBannerDataItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String action;
    private String label;
    private String startDate;
    private String endDate;
    private String minAppVersion;
    private String maxAppVersion;

    /**
     * Each remote config key is carrier header + member part (_Pro or _Free) + field part.
     */
    private static final String KEY_PARTS_HEADER_DOCOMO = "Drawer_Middle_Docomo";
    private static final String KEY_PARTS_HEADER_KDDI = "Drawer_Middle_Kddi";
    private static final String KEY_PARTS_HEADER_SOFT_BANK = "Drawer_Middle_Softbank";
    private static final String KEY_PARTS_HEADER_OTHER = "Drawer_Middle_Other";
    private static final String KEY_PARTS_MEMBER = "_Pro";
    private static final String KEY_PARTS_FREE = "_Free";
    private static final String KEY_PARTS_URL = "_Url";
    private static final String KEY_PARTS_ACTION_SCHEME = "_Action_Scheme";
    private static final String KEY_PARTS_ACTION_LABEL = "_Action_Scheme_Analytics";
    private static final String KEY_PARTS_DATE = "_Condition_Date";
    private static final String KEY_PARTS_APP_VERSION = "_Condition_App";

    DrawerBannerDataItem(final Context context,
                         final FirebaseRemoteConfig firebaseRemoteConfig,
                         final boolean isPro) {
        // A pro user on KDDI gets the prefix "Drawer_Middle_Kddi_Pro", so the URL key is
        // "Drawer_Middle_Kddi_Pro_Url".
        final String header = createHeader(isPro, CarrierResolver.getCarrier(context));
        // FirebaseRemoteConfig.getString returns an empty string for an unset key, so url, action
        // and label are empty rather than null in that case.
        url = firebaseRemoteConfig.getString(header + KEY_PARTS_URL);
        action = firebaseRemoteConfig.getString(header + KEY_PARTS_ACTION_SCHEME);
        label = firebaseRemoteConfig.getString(header + KEY_PARTS_ACTION_LABEL);
        String dateCondition = firebaseRemoteConfig.getString(header + KEY_PARTS_DATE);
        // "A,B" sets start A and end B; "A" sets start only, leaving end null. String.split drops
        // trailing empty parts, so "A," also sets only the start. Three or more parts set neither
        // date.
        if (!TextUtils.isEmpty(dateCondition)) {
            String[] dates = dateCondition.split(",");
            if (dates.length == 2) {
                startDate = dates[0];
                endDate = dates[1];
            } else if (dates.length == 1) {
                startDate = dates[0];
            }
        }
        String appVersionCondition = firebaseRemoteConfig.getString(header + KEY_PARTS_APP_VERSION);
        // Parsed the same way as the date condition: "1.0,2.0" gives min 1.0 and max 2.0, a single
        // value sets only the minimum, and three or more parts set neither.
        if (!TextUtils.isEmpty(appVersionCondition)) {
            String[] appVersions = appVersionCondition.split(",");
            if (appVersions.length == 2) {
                minAppVersion = appVersions[0];
                maxAppVersion = appVersions[1];
            } else if (appVersions.length == 1) {
                minAppVersion = appVersions[0];
            }
        }
    }

    /**
     * Any carrier other than DOCOMO, KDDI or SOFTBANK falls to the Other header; the member part
     * is appended after the carrier part.
     */
    private String createHeader(final boolean isPro, final Carrier carrier) {
        final String member = isPro ? KEY_PARTS_MEMBER : KEY_PARTS_FREE;
        String carrier_name;
        switch (carrier) {
            case DOCOMO:
                carrier_name = KEY_PARTS_HEADER_DOCOMO;
                break;
            case KDDI:
                carrier_name = KEY_PARTS_HEADER_KDDI;
                break;
            case SOFTBANK:
                carrier_name = KEY_PARTS_HEADER_SOFT_BANK;
                break;
            default:
                carrier_name = KEY_PARTS_HEADER_OTHER;
                break;
        }
        return carrier_name + member;
    }

    public String getAction() {
        return action;
    }

    /**
     * The stored string is parsed with the ISO 8601 date-time format on every call, so the result
     * depends on DateUtils.parseDate for null or badly formatted values.
     */
    Date getEndDate() {
        return DateUtils.parseDate(endDate, DateUtils.DateFormat.DATETIME_ISO8601);
    }

    public String getLabel() {
        return label;
    }

    String getMaxAppVersion() {
        return maxAppVersion;
    }

    String getMinAppVersion() {
        return minAppVersion;
    }

    Date getStartDate() {
        return DateUtils.parseDate(startDate, DateUtils.DateFormat.DATETIME_ISO8601);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Delegates to Object.toString, giving the class name and hash rather than field values,
     * unlike DrawerBannerData.toString.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Sets the fields directly with no comma splitting, so startDate and endDate must already be
     * ISO 8601 date-time strings for the date getters to parse them.
     */
    public DrawerBannerDataItem(final String url,
                                final String action,
                                final String label,
                                final String startDate,
                                final String endDate,
                                final String minAppVersion,
                                final String maxAppVersion) {
        this.url = url;
        this.action = action;
        this.label = label;
        this.startDate = startDate;
        this.endDate = endDate;
        this.minAppVersion = minAppVersion;
        this.maxAppVersion =maxAppVersion;
    }
}
