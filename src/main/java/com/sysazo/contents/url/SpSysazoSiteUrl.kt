/*
 * Builds links to site pages from string resources, adding referrer query parameters only for
 * TAXI.
 */
package com.sysazo.contents.url

import android.content.Context
import android.net.Uri

import androidx.annotation.StringRes

import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.BaseUrl

enum class SpSysazoSiteUrl(
    @StringRes private val title: Int,
    @StringRes private val path: Int,
) {
    BUS_COMPANY_LIST(0, R.string.bus_company_path),

    LICENSE(R.string.help_data_license, R.string.help_data_license_path),

    TRADEMARK(R.string.help_trademark, R.string.help_trademark_path),

    TAXI(0, R.string.taxi_path),
    ;

    /**
     * title is 0 for BUS_COMPANY_LIST and TAXI, and Context.getString(0) throws
     * Resources.NotFoundException, so this is callable only for LICENSE and TRADEMARK.
     */
    fun getTitle(context: Context): String {
        return context.getString(title)
    }

    fun getUrl(context: Context): String {
        val builder = Uri.Builder()
        builder.path(BaseUrl.getSpSysazoSiteBaseUrl(context))
        builder.appendPath(context.getString(path))
        if(this == TAXI) {
            builder.appendQueryParameter("referrer_app", "Bus")
            builder.appendQueryParameter("referrer_func", "android_drawer")
        }
        // Uri.Builder.path encodes everything but '/', such as the scheme's colon. Uri.decode then
        // undoes that and the appended segment's encoding, so the base text reappears as given.
        return Uri.decode(builder.toString())
    }
}
