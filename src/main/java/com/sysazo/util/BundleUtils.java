/*
 * Stores a list in a Bundle as one Gson JSON string per element, under the keys prefix+0, prefix+1
 * and so on, and reads it back until the first missing index.
 */
package com.sysazo.util;

import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BundleUtils {

    /**
     * Bundleに配列を追加する。
     * 内部動作は、配列内の各要素をJSON化して、要素ごとに連番のキーでBundleに追加する。
     *
     * @param bundle Bundleクラスのインスタンス
     * @param list 配列
     */
    public static void putSerializableList(Bundle bundle, List<?> list) {
        putJsonList(bundle, list, "bundle_utils_serializable_array_");
    }

    /**
     * Writes only indices 0 to size-1; entries left under the same prefix by an earlier, longer
     * list are not removed, and getJsonList reads them back.
     */
    public static void putJsonList(Bundle bundle, List<?> list, String keyPrefix) {
        for (int i = 0; i < list.size(); i++) {
            String array = new Gson().toJson(list.get(i));
            bundle.putString(keyPrefix + i, array);
        }
    }

    /**
     * Bundleからシリアライズ可能な配列を取得する。
     *
     * @param bundle Bundleクラスのインスタンス
     * @param classType クラスの型
     * @return 取り出した配列
     */
    public static <T> List<T> getSerializableList(Bundle bundle, Class<T> classType) {
        return getJsonList(bundle, classType, "bundle_utils_serializable_array_");
    }

    public static <T> List<T> getJsonList(Bundle bundle, Class<T> classType, String keyPrefix) {
        List<T> itemList = new ArrayList<>();
        if (bundle == null) {
            return itemList;
        }

        // 連番のキーが見つからなくなるまで読み出す
        while (true) {
            // Reading stops at the first gap, so a bundle with no key at index 0 yields an empty
            // list.
            final String array = bundle.getString(keyPrefix + itemList.size());
            if (array == null) {
                return itemList;
            }
            final Gson gson = new Gson();
            itemList.add(gson.fromJson(array, classType));
        }
    }
}
