package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.local.bus.receiver.MemberStatusBroadcastReceiver;
import com.sysazo.util.PremiumStatus;
import com.sysazo.util.RequestController;

/**
 * 各ローダーの基底クラス
 */
public abstract class BaseLoader implements RequestController.LoadingStateListener {

    /**
     * Base for loaders. Broadcasts a member-status change when premium status differs between
     * request start and a loading change.
     */
    final Context context;
    final String baseUrl;

    RequestController requestManager;

    private boolean memberLoggedIn;

    public BaseLoader(Context context, String baseUrl) {
        this.requestManager = new RequestController(this);
        this.memberLoggedIn = false;
        this.context = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onLoadingFinished(boolean isLoaded) {
        // Compares the snapshot from onLoadingStarted with the current status. Non-premium to
        // premium sends become, premium to non-premium sends cancel, and no change sends nothing.
        // Before any request starts the snapshot is false.
        if (!memberLoggedIn && PremiumStatus.isPremium(context)) {
            MemberStatusBroadcastReceiver.sendMemberStatusBecome(context);
        } else if (memberLoggedIn && !PremiumStatus.isPremium(context)) {
            MemberStatusBroadcastReceiver.sendMemberStatusCancel(context);
        }
    }

    @Override
    public void onLoadingStarted() {
        // Snapshot taken here so setLoading can detect a change made during the request.
        memberLoggedIn = PremiumStatus.isPremium(context);
    }

    public void cancelRequests() {
        requestManager.dispose();
    }
}
