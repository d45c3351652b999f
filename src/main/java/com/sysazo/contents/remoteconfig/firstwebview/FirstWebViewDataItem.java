/*
 * Reads one carrier-specific web view dialog setting from Firebase Remote Config: a URL and a
 * comma-separated "serial,start,end" string. The constructor builds both keys from the pro/free
 * flag and the carrier, then splits the string. The dates stay as text and are parsed as ISO 8601
 * datetimes each time a getter is called.
 */
package com.sysazo.contents.remoteconfig.firstwebview;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sysazo.consts.app.Carrier;
import com.sysazo.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

class FirstWebViewDataItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KEY_PARTS_HEADER = "WevViewDialog";
    private static final String KEY_PARTS_MEMBER = "_Pro";
    private static final String KEY_PARTS_FREE = "_Free";
    private static final String KEY_PARTS_DOCOMO = "_Docomo";
    private static final String KEY_PARTS_KDDI = "_Kddi";
    private static final String KEY_PARTS_SOFT_BANK = "_Softbank";
    private static final String KEY_PARTS_OTHER = "_Other";
    private static final String KEY_PARTS_URL_HEADER = KEY_PARTS_HEADER + "_Url";

    private String url;
    private long serialNumber = 0;
    private String startDate = null;
    private String endDate = null;


    FirstWebViewDataItem(FirebaseRemoteConfig remoteConfigInstance, boolean isPro, Carrier carrier) {

        // キーを生成
        String key = KEY_PARTS_HEADER + (isPro ? KEY_PARTS_MEMBER : KEY_PARTS_FREE);
        // Example: isPro true and carrier KDDI_LTE give key "WevViewDialog_Pro_Kddi" and urlKey
        // "WevViewDialog_Url_Pro_Kddi".
        String urlKey = KEY_PARTS_URL_HEADER + (isPro ? KEY_PARTS_MEMBER : KEY_PARTS_FREE);

        // All four KDDI constants share one suffix, and every carrier not named here falls to
        // "_Other".
        switch (carrier) {
            case DOCOMO:
                key += KEY_PARTS_DOCOMO;
                urlKey += KEY_PARTS_DOCOMO;
                break;

            case KDDI:
            case KDDI_OTHER:
            case KDDI_LTE:
            case KDDI_LTE2:
                key += KEY_PARTS_KDDI;
                urlKey += KEY_PARTS_KDDI;
                break;

            case SOFTBANK:
                key += KEY_PARTS_SOFT_BANK;
                urlKey += KEY_PARTS_SOFT_BANK;
                break;

            default:
                key += KEY_PARTS_OTHER;
                urlKey += KEY_PARTS_OTHER;
                break;
        }

        // The URL is read before the empty check below, so it is set even when the data string is
        // empty.
        url = remoteConfigInstance.getString(urlKey);
        String result = remoteConfigInstance.getString(key);

        // An empty data value leaves serialNumber at 0 and both dates null.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // "シリアル番号,開始日時,終了日時" の形式
        String[] items = result.split(",");

        // The first field must parse as a long, or NumberFormatException leaves the constructor;
        // split drops trailing empty fields, so "5,," yields one field and no dates.
        serialNumber = Long.parseLong(items[0]);

        // One field sets no dates, and four or more fields set neither date.
        if (items.length == 2) {
            startDate = items[1];
        } else if (items.length == 3) {
            startDate = items[1];
            endDate = items[2];
        }
    }


    /*
       GETTER
    */
    Date getEndDate() {
        return DateUtils.parseDate(endDate, DateUtils.DateFormat.DATETIME_ISO8601);
    }

    long getSerialNumber() {
        return serialNumber;
    }

    Date getStartDate() {
        return DateUtils.parseDate(startDate, DateUtils.DateFormat.DATETIME_ISO8601);
    }

    String getUrl() {
        return url;
    }


}
