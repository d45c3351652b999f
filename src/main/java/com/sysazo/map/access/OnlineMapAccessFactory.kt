/*
 * Builds the access object through which the map SDK fetches online map data. createMapAccess
 * pairs a headers provider bound to the given context and one shared queries provider with the SDK
 * builder. It then sets the request listener, a cache directory and the address of each map layer
 * before building. Most addresses come from ContentsUrl and are URI-decoded first, while the
 * satellite metadata path is read from a string resource.
 */
package com.sysazo.map.access

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.sysazo.components.map3.options.access.NTMapAccess
import com.sysazo.components.map3.options.access.NTOnAccessRequestListener
import com.sysazo.components.map3.options.access.NTOnlineMapAccess
import com.sysazo.contents.url.ContentsUrl
import com.sysazo.local.bus.au.gl.R
import com.sysazo.mapsdk.access.provider.NTMapHeadersProvider
import com.sysazo.mapsdk.access.provider.NTMapQueriesProvider
import com.sysazo.net.HeaderStore

object OnlineMapAccessFactory {

    private val devSatelliteMetaPathRes = R.string.url_satellite_meta_path_dev
    private val marketSatelliteMetaPathRes = R.string.url_satellite_meta_path_market

    /**
     * Appends a cache_bus folder to the app's external files directory path, so the SDK's cache
     * lives in its own subfolder there.
     */
    private fun getCacheDirectory(context: Context) = context.getExternalFilesDir(null).toString() + "/cache_bus"

    @JvmStatic
    fun createMapAccess(context: Context, accessRequestListener: NTOnAccessRequestListener?): NTMapAccess {
        val headerProvider = createHeadersProvider(context)
        val queriesProvider = createQueriesProvider()
        // apply runs every setter on the builder itself, and build is called only after all layers
        // have been configured.
        return NTOnlineMapAccess.builder(context, queriesProvider, headerProvider).apply {
            accessRequestListener(accessRequestListener)
            cacheDirectory(getCacheDirectory(context))
            map(Uri.decode(ContentsUrl.MAP_META_PATH.getUrl(context)), Uri.decode(ContentsUrl.MAP_PATH.getUrl(context)))
            palette(Uri.decode(ContentsUrl.PALETTE_PATH.getUrl(context)))
            annotation(Uri.decode(ContentsUrl.ANNOTATION_META_DATA_PATH.getUrl(context)), Uri.decode(ContentsUrl.ANNOTATION_PATH.getUrl(context)))
            busRoute(Uri.decode(ContentsUrl.BUS_ROUTE_SHAPE_METADATA.getUrl(context)), Uri.decode(ContentsUrl.BUS_ROUTE_SHAPE.getUrl(context)))
            mapSpot(ContentsUrl.MAP_SPOT.getUrl(context))
            rainfall(Uri.decode(ContentsUrl.RAINFALL.getUrl(context)))
            typhoon(Uri.decode(ContentsUrl.TYPHOON.getUrl(context)))
            // Market builds use the production satellite metadata path
            if (TextUtils.equals("market", "market")) {
                satellite(context.getString(marketSatelliteMetaPathRes))
            } else {
                satellite(context.getString(devSatelliteMetaPathRes))
            }
            crowdInfo(ContentsUrl.CONGESTION_MAP.getUrl(context))
        }.build()
    }

    private fun createHeadersProvider(context: Context): NTMapHeadersProvider {
        return HeadersProvider(context)
    }

    private fun createQueriesProvider(): NTMapQueriesProvider {
        return QueriesProvider
    }

    /**
     * Reads headers from HeaderStore on every getHeaders call instead of keeping a copy, so each
     * call reflects what HeaderStore holds at that moment.
     */
    private class HeadersProvider(private val context: Context) : NTMapHeadersProvider {

        override fun getHeaders(): Map<String, String> {
            return HeaderStore.getHeaders(context)
        }
    }

    /**
     * Stateless singleton. Each call returns a new mutable map with the same two fixed query
     * entries, so a caller that changes the result does not affect later calls.
     */
    private object QueriesProvider : NTMapQueriesProvider {

        override fun getQueries(): Map<String, String> {
            val queries = HashMap<String, String>()
            queries["edition"] = "e3"
            queries["product"] = "bus"
            return queries
        }
    }

}
