/*
 * Carries member-state changes through the local broadcast manager. The two static senders post an
 * intent with a private action string. A registered subclass receives it in onReceive, which calls
 * the matching abstract hook. Intents with any other action are ignored, and both senders do
 * nothing when given a null context.
 */
package com.sysazo.local.bus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class MemberStatusBroadcastReceiver extends BroadcastReceiver
{
    private static final String ACTION_MEMBER_STATE_BECOME = "member_state_become";
    private static final String ACTION_MEMBER_STATE_CANCEL = "member_state_cancel";

    /**
     * メンバー状態を通知する
     *
     * @param context context
     */
    public static void sendMemberStatusBecome(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(ACTION_MEMBER_STATE_BECOME);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * メンバー状態の解除を通知する
     *
     * @param context context
     */
    public static void sendMemberStatusCancel(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(ACTION_MEMBER_STATE_CANCEL);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals accepts a null action, which matches neither constant and so triggers
        // no hook.
        if (TextUtils.equals(ACTION_MEMBER_STATE_BECOME, action)) {
            onMemberStatusBecome();
        } else if (TextUtils.equals(ACTION_MEMBER_STATE_CANCEL, action)) {
            onMemberStatusCancel();
        }
    }

    /**
     * メンバー状態になった時
     */
    protected abstract void onMemberStatusBecome();

    /**
     * メンバー状態が解除された時
     */
    protected abstract void onMemberStatusCancel();
}
