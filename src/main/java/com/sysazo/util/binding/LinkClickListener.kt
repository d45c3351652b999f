/*
 * Callback that HtmlAnchorMovementMethod invokes with the URL of a tapped link.
 */
package com.sysazo.util.binding

interface LinkClickListener {
    fun onLinkClick(url: String)
}
