/*
 * Purchase URL hook that never handles a URL and releases nothing.
 */
package com.sysazo.billing.api

import android.app.Activity

class PurchaseUrlHandler(activity: Activity, listener: PurchaseListener){
    /**
     * Always returns false, whatever the URL or flag.
     */
    fun handleUrl(url: String, showErrorLayout: Boolean): Boolean {return false}
    fun release() {}
}
