/*
 * Reads the "Trial_Default_Count" value from Firebase Remote Config as an int when constructed;
 * toString and convert move it to and from Gson JSON.
 */
package com.sysazo.contents.remoteconfig.trial;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.Serializable;

public class TrialInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KEY_DEFAULT_COUNT = "Trial_Default_Count";

    private int defaultCount;

    public TrialInfo(FirebaseRemoteConfig remoteConfigInstance) {
        // The cast keeps only the low 32 bits, so 2147483648 in Remote Config becomes -2147483648;
        // an absent key gives 0.
        defaultCount = (int) remoteConfigInstance.getLong(KEY_DEFAULT_COUNT);
    }

    /*
        GETTER
     */
    public static TrialInfo convert(String json) {
        return new Gson().fromJson(json, TrialInfo.class);
    }

    public int getDefaultCount() {
        return defaultCount;
    }


    /*
        OVERRIDE
     */

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
