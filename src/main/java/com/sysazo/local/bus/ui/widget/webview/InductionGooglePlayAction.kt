/*
 * Forwards a Google Play induction action to the bridge, returning false when no bridge is given.
 */
package com.sysazo.local.bus.ui.widget.webview

import com.sysazo.local.bus.ui.activity.ActionHandlerBridge

class InductionGooglePlayAction : ActionHandlerBridge.IActionRequest {

    override fun onAction(bridge: ActionHandlerBridge?): Boolean {
        return bridge?.execInductionGooglePlayAction() ?: false
    }
}
