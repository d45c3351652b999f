/*
 * Lists the apps that can be linked to, each bound to a Market, an id appended to that market's
 * base URL, an optional list of launch URI prefixes and an optional package name.
 * findByLaunchScheme maps an incoming URI back to an entry by prefix match over those lists in
 * declaration order. getDefaultLaunchScheme hands out the first prefix of an entry. The market URI
 * methods join the market's base URL and the id with no separator, so the id is used verbatim,
 * whether it is a package name, a numeric code or a page name.
 */
package com.sysazo.link

import android.content.Context
import android.net.Uri

/**
 * When launchSchemeList is null, findByLaunchScheme can never return the entry and
 * getDefaultLaunchScheme returns null. packageName defaults to an empty string, and only
 * SYSAZO_LENS_FOR_SUGOTOKU sets it.
 */
enum class Product(
    private val market: Market,
    val id: String,
    private val launchSchemeList: List<String>? = null,
    val packageName: String = ""
) {
    SYSAZO(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.sysazo",
        listOf("launchnavitime://sysazo/")
    ),

    DRIVE_SUPPORTER(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.navitimedrive",
        listOf("launchnavitime://navitimedrive/")
    ),

    SYSAZO_TRANSFER(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.nttransfer",
        listOf("launchnavitimetransfer://com.sysazo/")
    ),

    SYSAZO_TRANSFER_TABLET(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.transfertablet"
    ),

    SYSAZO_CYCLE(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.cycle"
    ),

    SYSAZO_BUS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.bus"
    ),

    CROWD_REPORT(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.crowdreport",
        listOf("launchnavitimekomirepo://com.sysazo/")
    ),

    KOLECTY(
        Market.GOOGLE_PLAY,
        "com.sysazo.kolecty"
    ),

    CAR_SYSAZO(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.carnavitime"
    ),

    ALKOO(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.alkoo"
    ),

    JAPAN_TRAVEL(
        Market.GOOGLE_PLAY,
        "com.sysazo.inbound.walk"
    ),

    NAVIWALK(
        Market.AU_MARKET,
        "9573100000001"
    ),

    NAVIWALK_GOOGLE_PLAY(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.naviwalk.gl"
    ),

    AU_DRIVE(
        Market.AU_MARKET,
        "9573100000004",
        listOf("auonenavi://navidrive/")
    ),

    AU_DRIVE_GOOGLE_PLAY(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.audrive.gl"
    ),

    AU_CARNAVI(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.aucarnavi.gl"
    ),

    SYSAZO_FOR_SMARTPASS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.bunavitime.gl",
        listOf(
            "navitimesmartpassgl://",
            "launchnavitime://sysazo.smartpass.gl",
            "navitimesmartpass://",
            "launchnavitime://sysazo.smartpass/"
        )
    ),

    DRIVE_SUPPORTER_FOR_SMARTPASS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.budrive.gl",
        listOf(
            "launchnavitime://navitimedrive.smartpass.gl/",
            "launchnavitime://navitimedrive.smartpass/"
        )
    ),

    SYSAZO_TRANSFER_FOR_SMARTPASS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.butransfer.gl",
        listOf(
            "launchbugltransfer://com.sysazo",
            "nttransfersmartpassgl://",
            "launchbutransfer://com.sysazo/",
            "nttransfersmartpass://"
        )
    ),

    SYSAZO_CYCLE_FOR_SMARTPASS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.cycle.au.smartpass.gl",
        listOf(
            "launchausmartpassglcycle://app",
            "launchausmartpasscycle://app"
        )
    ),

    SYSAZO_BUS_FOR_SMARTPASS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.bus.au.gl"
    ),

    SYSAZO_LENS_FOR_SMARTPASS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.lens.smartpass.gl",
        listOf(
            "launchsmartpassgllens://com.sysazo",
            "launchsmartpasslens://com.sysazo/"
        )
    ),

    ALKOO_FOR_SMARTPASS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.alkoo.smartpass.gl",
        listOf(
            "walkingsmartpassgl://app_top",
            "walkingsmartpass://app_top"
        )
    ),

    DRIVE_RECORDER_FOR_SMARTPASS(
        Market.GOOGLE_PLAY,
        "com.sysazo.local.driverecorder.smartpass.gl",
        listOf(
            "launchsmartpassgldriverecorder://com.sysazo",
            "launchsmartpassdriverecorder://com.sysazo"
        )
    ),

    SYSAZO_FOR_SUGOTOKU(
        Market.DOCOMO_MARKET,
        "10000022008",
        listOf("launchnavitime://sysazo.sugotoku/")
    ),

    SYSAZO_DRIVE_FOR_SUGOTOKU(
        Market.DOCOMO_MARKET,
        "10000016649",
        listOf("launchnavitime://docomodrive/")
    ),

    SYSAZO_BUS_FOR_SUGOTOKU(
        Market.DOCOMO_MARKET,
        "10000022007",
        listOf("launchdocomobus://app.docomo/")
    ),

    SYSAZO_LENS_FOR_SUGOTOKU(
        Market.DOCOMO_MARKET,
        "10000023036",
        listOf("launchsugotokulens://com.sysazo/"),
        "com.sysazo.local.lens.sugotoku"
    ),

    /**
     * The id here is a page name, so the market URI ends in K00036.html right after the base URL.
     */
    SYSAZO_FOR_BIGLOBE(
        Market.BIGLOBE_MARKET,
        "K00036.html"
    ),

    SYSAZO_FOR_APPPASS(
        Market.APPPASS_MARKET,
        "com.mobiroo.n.ntj.sysazo",
        listOf("navitimeapppass://")
    ),

    SYSAZO_TRANSFER_FOR_APPPASS(
        Market.APPPASS_MARKET,
        "com.mobiroo.n.ntj.transfer",
        listOf("launcapppasstransfer://com.sysazo/")
    ),

    SYSAZO_DRIVE_FOR_APPPASS(
        Market.APPPASS_MARKET,
        "com.mobiroo.n.ntj.drive",
        listOf("launchnavitime://softbankdrive/")
    ),

    SYSAZO_BUS_FOR_APPPASS(
        Market.APPPASS_MARKET,
        "com.mobiroo.n.ntj.bus"
    ),

    SYSAZO_CYCLE_FOR_APPPASS(
        Market.APPPASS_MARKET,
        "com.mobiroo.n.ntj.cycle",
        listOf("launchapppasscycle://app")
    ),

    ALKOO_FOR_APPPASS(
        Market.APPPASS_MARKET,
        "com.mobiroo.n.ntj.alkoo",
        listOf("walkingapppass://app_top")
    );

    companion object {

        fun findByLaunchScheme(scheme: String?): Product? {
            if (scheme.isNullOrEmpty()) {
                return null
            }

            // An entry without a scheme list counts as no match through the ?: false fallback.
            return values().firstOrNull { product ->
                product.launchSchemeList?.any { scheme.startsWith(it) } ?: false
            }
        }

    }

    /**
     * Returns null when the product has no launch schemes, e.g. SYSAZO_BUS.
     */
    fun getDefaultLaunchScheme(): String? {
        // getOrNull also returns null for an empty list instead of throwing.
        return launchSchemeList?.getOrNull(0)
    }

    fun getMarketHomeUri(context: Context): Uri {
        // The base URL comes from the market and may depend on the context. The id is appended
        // directly, e.g. the base URL followed by com.sysazo.local.bus.
        return Uri.parse(market.getBaseUrl(context) + id)
    }

    fun getMarketHomeUriHttps(context: Context): Uri {
        // Builds the URI the same way, but with the prefix from the market's getBaseUrlHttp.
        return Uri.parse(market.getBaseUrlHttp(context) + id)
    }

}
