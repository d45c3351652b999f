@file:JvmName("CompatStubsKt")

package com.sysazo.appsupport

import android.app.Application
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.firebase.messaging.RemoteMessage

/**
 * Always false, so no message is ever reported as handled here.
 */
fun handleRemoteMessage(context: Context, message: RemoteMessage?): Boolean {
    return false
}

/**
 * These hooks ignore their arguments and do nothing.
 */
fun initNotifications(context: Context) {
}

fun trackScreen(screenName: String?) {
}

fun setLastScreen(context: Context, screenName: String?) {
}

fun initAppSdk(application: Application) {
}

fun configureWebView(webView: WebView, webViewClient: WebViewClient) {
}

fun logEvent(eventName: String, properties: Map<String, Any?>) {
}

fun handleDeepLinkIntent(intent: Intent) {
}

fun notifyLocationPermissionGranted(context: Context) {
}
