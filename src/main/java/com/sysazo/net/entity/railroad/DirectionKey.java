package com.sysazo.net.entity.railroad;

/**
 * 路線の方面キー. The key string that the server sends and the app stores is the constant's name.
 */
public enum DirectionKey {
    UP,
    DOWN;

    /**
     * キー文字列から方面キーを取得. An unknown or empty key gives null.
     */
    public static DirectionKey getKey(String key) {
        for (DirectionKey directionKey : values()) {
            if (directionKey.name().equals(key)) {
                return directionKey;
            }
        }
        return null;
    }
}
