/*
 * Builds addresses for pages on the pass storage side. Each constant fixes a page type, a path and
 * query pairs. getUrl asks the page type for its base URL, appends the path as already-encoded
 * segments, then adds each pair as a query parameter. REDIRECT pages start from the contents base
 * URL and DIRECT pages from the pass storage base URL.
 */
package com.sysazo.contents.url

import android.content.Context
import android.net.Uri

import com.sysazo.net.BaseUrl

enum class PassStorageUrl(
    private val pageType: PageType,
    private val path: String,
    private val paramPair: Map<String, String>,
) {
    MY_TIMETABLE(
        PageType.REDIRECT,
        "redirect/pass-storage",
        mapOf(Pair(PassStorageKey.PAGE_NAME.keyName, "my_timetable"))
    ),
    BUS_LOCATION(
        PageType.REDIRECT,
        "redirect/pass-storage",
        mapOf(Pair(PassStorageKey.PAGE_NAME.keyName, "info_approaching"))
    ),
    MULTI_TIMETABLE(
        PageType.REDIRECT,
        "redirect/pass-storage",
        mapOf(Pair(PassStorageKey.PAGE_NAME.keyName, "multipul_routes"))
    ),
    DIRECT_TIMETABLE(
        PageType.REDIRECT,
        "redirect/pass-storage",
        mapOf(Pair(PassStorageKey.PAGE_NAME.keyName, "timetable_from_to"))
    ),
    RAIL_ROAD_MAP(
        PageType.REDIRECT,
        "redirect/pass-storage",
        mapOf(Pair(PassStorageKey.PAGE_NAME.keyName, "map_busstop"))
    ),
    BASIC_FUNCTION(
        PageType.REDIRECT,
        "redirect/pass-storage",
        mapOf(Pair(PassStorageKey.PAGE_NAME.keyName, "basic_functions"))
    ),
    NEWS(
        PageType.REDIRECT,
        "redirect/pass-storage-info",
        mapOf(Pair(PassStorageKey.TYPE.keyName, "info"))
    ),
    TERMS(
        PageType.DIRECT,
        "html/smartpass_gl/common/terms/terms_of_service.html",
        mapOf(Pair(PassStorageKey.TYPE.keyName, "bus"))
    ),
    PRIVACY_POLICY(
        PageType.DIRECT,
        "html/smartpass_gl/common/privacy/privacy_policy.html",
        mapOf(Pair(PassStorageKey.TYPE.keyName, "bus"))
    ),
    FREE_APP_LIST(
        PageType.DIRECT,
        "html/smartpass/bus/app_list_smartpass.html",
        mapOf(Pair(PassStorageKey.TYPE.keyName, "bus"))
    ),
    SMARTPASS_REGISTRATION_DATA(
        PageType.DIRECT,
        "html/common/info/201910_bus_registrationdata.html",
        mapOf(Pair(PassStorageKey.TYPE.keyName, "bus"))
    ),
    ;

    /**
     * Holds a function rather than a string, so the base URL is read from the given Context on
     * each getUrl call.
     */
    private enum class PageType(val baseUrl: (Context) -> String) {
        REDIRECT({ BaseUrl.getContentsUrl(it) }),
        DIRECT({ BaseUrl.getPassStorageBaseUrl(it) }),
    }

    private enum class PassStorageKey(val keyName: String) {
        PAGE_NAME("pageName"),
        TYPE("type"),
    }

    fun getUrl(context: Context): String {
        return Uri.parse(pageType.baseUrl(context)).buildUpon()
            .appendEncodedPath(path)
            .apply {
                // Pairs are appended in the map's order, with key and value percent-encoded. For
                // MY_TIMETABLE this gives <contents
                // base>/redirect/pass-storage?pageName=my_timetable; an empty map would add no
                // query.
                paramPair.forEach { pair ->
                    appendQueryParameter(pair.key, pair.value)
                }
            }.build().toString()
    }
}
