/*
 * Product actions backed by MapActivity. showSettingNotificationPage pushes the notification
 * settings fragment unless one is already shown. showInductionGooglePlay is left empty here.
 */
package com.sysazo.local.bus.ui.activity.handler

import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.local.bus.ui.fragment.setting.SettingNotificationFragment

/**
 * 製品別の画面遷移ハンドラ
 */
class MapActivityProductActionHandler(private val mapActivity: MapActivity?): IMapActivityProductActionHandler {

    override fun showSettingNotificationPage() {
        // A null mapActivity or controller turns the call into a no-op.
        mapActivity?.let {
            val controller = it.contentsPageController ?: return
            if (controller.isShown(SettingNotificationFragment::class.java)) {
                return
            }
            controller.addPage(SettingNotificationFragment.newInstance())
        }
    }

    override fun showInductionGooglePlay() {
        // この製品では何もしない
    }
}
