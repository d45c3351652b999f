/*
 * Stands in wherever an action object is needed but none applies. Both execute and onAction return
 * false at once and touch neither mIntent nor mActivity.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Intent;

import com.sysazo.local.bus.ui.activity.ActionHandlerBridge;
import com.sysazo.local.bus.ui.activity.MapActivity;

/**
 * 対応するアクションがないIntent. 何も実行せず、処理しなかったことを返す。
 * ActionHandlerBridge.NoAction と同じく、デバイスアクションとしても何もしない。
 */
public class NoAction extends AbstractIntentAction implements ActionHandlerBridge.IActionRequest {

    public NoAction(Intent intent, MapActivity activity) {
        super(intent, activity);
    }

    @Override
    public boolean execute() {
        return false;
    }

    @Override
    public boolean onAction(ActionHandlerBridge env) {
        // The bridge argument is ignored.
        return false;
    }
}
