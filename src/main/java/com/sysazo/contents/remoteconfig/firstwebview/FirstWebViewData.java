/*
 * Bundles two FirstWebViewDataItem entries read from Firebase Remote Config, one for the pro
 * variant and one for the free variant, both keyed by the carrier that CarrierResolver reports for
 * the context. Every getter takes isPro and forwards to the matching entry through getItem.
 * toString writes the object as Gson JSON and convert rebuilds one from such JSON, so an instance
 * can be kept as a string and restored without a Context or Remote Config.
 */
package com.sysazo.contents.remoteconfig.firstwebview;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.sysazo.consts.app.Carrier;
import com.sysazo.map.access.CarrierResolver;

import java.io.Serializable;
import java.util.Date;

public class FirstWebViewData implements Serializable {

    private static final long serialVersionUID = 1L;

    private FirstWebViewDataItem proItem;
    private FirstWebViewDataItem freeItem;
    public FirstWebViewData(Context context, FirebaseRemoteConfig remoteConfigInstance) {
        Carrier carrier = CarrierResolver.getCarrier(context);

        proItem = new FirstWebViewDataItem(remoteConfigInstance, true, carrier);
        freeItem = new FirstWebViewDataItem(remoteConfigInstance, false, carrier);
    }


    /*
        GETTER
     */

    public static FirstWebViewData convert(String json) {
        return new Gson().fromJson(json, FirstWebViewData.class);
    }

    private FirstWebViewDataItem getItem(boolean isPro) {
        return isPro ? proItem : freeItem;
    }

    public Date getEndDate(boolean isPro) {
        return getItem(isPro).getEndDate();
    }

    public long getSerialNumber(boolean isPro) {
        return getItem(isPro).getSerialNumber();
    }

    public Date getStartDate(boolean isPro) {
        return getItem(isPro).getStartDate();
    }

    public String getUrl(boolean isPro) {
        return getItem(isPro).getUrl();
    }


    /*
        OVERRIDE
     */

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
