package com.sysazo.wear;

import android.content.Context;

/**
 * Tells a paired wearable what the app shows. This build pairs with no wearable, so it keeps
 * whether the pages hold the connection open and sends its events nowhere.
 */
public final class WearNotifier {

    private static Context sContext;
    private static int sConnections;

    private WearNotifier() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized void connect() {
        sConnections++;
    }

    public static synchronized void disconnect() {
        if (sConnections > 0) {
            sConnections--;
        }
    }

    /**
     * Dropped: there is no wearable to receive it.
     */
    public static void sendEvent(String event) {
    }
}
