package com.sysazo.net.entity.railroad;

import android.text.TextUtils;

/**
 * 路線の方面キー. toString() gives the key string that the server sends and the app stores.
 */
public enum DirectionKey {
    UP("up"),
    DOWN("down");

    private final String key;

    DirectionKey(String key) {
        this.key = key;
    }

    /**
     * キー文字列から方面キーを取得. An unknown or empty key gives null.
     */
    public static DirectionKey getKey(String key) {
        for (DirectionKey directionKey : values()) {
            if (TextUtils.equals(directionKey.key, key)) {
                return directionKey;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return key;
    }
}
