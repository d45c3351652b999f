package com.sysazo.local.bus.ui.fragment.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysazo.contents.internaldata.spot.SpotSearchOptions;

/**
 * スポット検索オプション関連のユーティリティ.
 */
public class SpotSearchOptionsUtils {

    /**
     * The same key is used for both writing and reading the options in a Bundle.
     */
    private static final String BUNDLE_KEY = "Bundle.SpotSearchOptions";

    /**
     * 検索オプションを生成する.
     *
     * <p>
     * {@code options}を{@code null}にした場合、デフォルトの検索オプションが生成される.
     * </p>
     *
     * @param options 元のスポット検索オプション
     * @return スポット検索オプション
     */
    public static SpotSearchOptions create(SpotSearchOptions options) {
        // A null argument yields default options instead of null.
        return options != null ? options.copy() : new SpotSearchOptions();
    }

    /**
     * 検索オプションを生成する.
     *
     * <p>
     * 引数の{@link Fragment}が{@code null}、または引数のオプションが保持されていない場合、デフォルトの検索オプションが生成される.
     * </p>
     *
     * @param fragment フラグメント
     * @return スポット検索オプション
     */
    public static SpotSearchOptions create(Fragment fragment) {
        // A missing fragment, missing arguments or a missing key all fall back to default options.
        return create(get(fragment));
    }

    /**
     * 引数から{@link SpotSearchOptions}を取得する.
     * <p>
     * 引数の{@link Fragment}が{@code null}の場合、{@code null}を返す.
     * </p>
     *
     * @param fragment フラグメント
     * @return 保持していたオプション、またはnull
     */
    public static SpotSearchOptions get(Fragment fragment) {
        return fragment != null ? get(fragment.getArguments()) : null;
    }

    /**
     * 引数から{@link SpotSearchOptions}を取得する.
     * <p>
     * 引数の{@link Bundle}が{@code null}の場合、{@code null}を返す.
     * </p>
     *
     * @param bundle バンドル
     * @return 保持していたオプション、またはnull
     */
    public static SpotSearchOptions get(Bundle bundle) {
        // Anything other than SpotSearchOptions stored under the key makes the cast throw.
        return bundle != null ? (SpotSearchOptions) bundle.getSerializable(BUNDLE_KEY) : null;
    }

    /**
     * 引数に{@link SpotSearchOptions}を保持させる.
     *
     * @param bundle  バンドル
     * @param options 保持させるオプション
     */
    public static void set(Bundle bundle, SpotSearchOptions options) {
        // The bundle must not be null. Null options stores defaults, so a later get on this bundle
        // finds a value.
        bundle.putSerializable(BUNDLE_KEY, create(options));
    }
}
