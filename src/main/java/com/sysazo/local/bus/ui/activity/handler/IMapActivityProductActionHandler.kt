/*
 * Two product-specific screen actions, each implemented per product.
 */
package com.sysazo.local.bus.ui.activity.handler

interface IMapActivityProductActionHandler {
    fun showSettingNotificationPage()
    fun showInductionGooglePlay()
}
