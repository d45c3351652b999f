/*
 * Signals server stops and forced updates through the local broadcast manager. Both static senders
 * post an intent with the same action string and differ only in their extras. onReceive checks
 * those extras to call one of two abstract hooks. Subclasses must be registered for that action to
 * hear either signal, which BaseActivity does while resumed.
 */
package com.sysazo.local.bus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysazo.net.entity.ServerStopInfo;

import java.io.Serializable;

public abstract class ServerErrorReceiver extends BroadcastReceiver
{
    private static final String BUNDLE_KEY_STOP_INFO = "ServerErrorReceiver.STOP_INFO";
    private static final String BUNDLE_KEY_FORCE_UPDATE = "ServerErrorReceiver.FORCE_UPDATE";

    /**
     * サーバ停止をシステムに通知する
     *
     * @param context context
     * @param info    停止情報
     */
    public static void sendStopServerErrorRequest(Context context, ServerStopInfo info) {
        Intent intent = new Intent("server_error_action");
        intent.putExtra(BUNDLE_KEY_STOP_INFO, info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 新バージョンのリリースをシステムに通知する
     *
     * @param context context
     */
    public static void sendForcedUpdateRequest(Context context) {
        Intent intent = new Intent("server_error_action");
        intent.putExtra(BUNDLE_KEY_FORCE_UPDATE, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable serializable = intent.getSerializableExtra(BUNDLE_KEY_STOP_INFO);
        // Stop info takes precedence: when it is present the force-update flag is not read, so an
        // intent carrying both extras calls only onStopServer.
        if (serializable != null && serializable instanceof ServerStopInfo) {
            onStopServer((ServerStopInfo) serializable);
            return;
        }

        // A missing extra reads as false, so an intent without either extra calls no hook.
        Boolean isForcedUpdate = intent.getBooleanExtra(BUNDLE_KEY_FORCE_UPDATE, false);
        if (isForcedUpdate) {
            onForcedUpdate();
        }
    }

    /**
     * サーバ停止時
     */
    protected abstract void onStopServer(ServerStopInfo stopInfo);

    /**
     * 新バージョンがリリースされている時
     */
    protected abstract void onForcedUpdate();
}
