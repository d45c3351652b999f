/*
 * Reads the long stored under "News_Serial_Number" in Firebase Remote Config when constructed;
 * toString writes it as Gson JSON and convert rebuilds an instance from that JSON without Remote
 * Config.
 */
package com.sysazo.contents.remoteconfig.news;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.Serializable;

public class NewsData implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KEY_SERIAL_NUMBER = "News_Serial_Number";

    private long serialNumber;

    public NewsData(FirebaseRemoteConfig remoteConfigInstance) {
        // Firebase Remote Config returns 0 when the key has no value.
        serialNumber = remoteConfigInstance.getLong(KEY_SERIAL_NUMBER);
    }

    /*
        GETTER
     */
    public static NewsData convert(String json) {
        return new Gson().fromJson(json, NewsData.class);
    }

    public long getSerialNumber() {
        return serialNumber;
    }


    /*
        OVERRIDE
     */

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
