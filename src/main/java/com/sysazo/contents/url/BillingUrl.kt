/*
 * Builds the monthly billing address in two shapes. getUriBuilder appends the prefix as an encoded
 * path to the contents base URL and adds javascript=on. getUrl instead puts the prefix first, so
 * the base URL follows url= unencoded.
 */
package com.sysazo.contents.url

import android.content.Context
import android.net.Uri

import com.sysazo.net.BaseUrl

enum class BillingUrl(private val prefix: String) {
    BILLING_MONTHLY("device:billing?type=monthly&url=")
    ;

    fun getUriBuilder(context: Context): Uri.Builder {
        return Uri.parse(BaseUrl.getContentsUrl(context)).buildUpon()
            .appendEncodedPath(prefix)
            .appendQueryParameter("javascript", "on")
    }

    fun getUrl(context: Context): String {
        return prefix + BaseUrl.getContentsUrl(context)
    }
}
