/*
 * Startup screen that, once its view exists, launches the app's initial work. That work covers a
 * search request, a launch event, notification setup, the dormant-user push schedule, a resident
 * notification, the initialize request, topic subscriptions and user-property logging, and session
 * end. It then waits for the remote config fetch to complete before moving the host activity to
 * its next screen. The subscription is disposed in onDestroyView, so a fetch that completes after
 * the view is gone does not navigate.
 */
package com.sysazo.init;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sysazo.appsupport.CompatStubsKt;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.InitRequestActivity;
import com.sysazo.localpush.notification.DormantUserPushNotifier;
import com.sysazo.localpush.notification.ResidentNotification;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.loader.AppStatusLoader;
import com.sysazo.net.loader.InitializeLoader;
import com.sysazo.net.loader.SearchLoader;
import com.sysazo.util.NotificationTopicManager;
import com.sysazo.util.RemoteConfigManager;

import io.reactivex.disposables.Disposable;

public class InitAppFragment extends Fragment {

    private Disposable disposable = null;

    /**
     * getActivity is null once the fragment is detached. The cast requires the host to be
     * InitRequestActivity.
     */
    private void goToNextScreen() {
        if (getActivity() == null) {
            return;
        }
        ((InitRequestActivity) getActivity()).startNextActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_init, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending completion callback from calling goToNextScreen after the view
        // is torn down.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        // Without a context, none of the startup work runs and no navigation happens.
        if (context == null) return;
        new SearchLoader(context, NetworkConfig.getBaseUrl(context)).search();
        new AppStatusLoader(getContext(), NetworkConfig.getBaseUrl(getContext())).sendLaunchEvent();
        CompatStubsKt.initNotifications(context);
        DormantUserPushNotifier.schedule(context);
        // The string is passed as the trigger for the resident notification shown at startup.
        ResidentNotification.showNotification(context, "app_boot");
        new InitializeLoader(context, NetworkConfig.getBaseUrl(context)).fetchInitialize();
        NotificationTopicManager.updateSubscribedTopics(getContext());
        NotificationTopicManager.logUserProperties(getContext());
        SmartpassLinks.INSTANCE.onSessionEnd(context);
        // Navigation waits only on this fetch. Nothing here waits on the loaders started above.
        disposable = RemoteConfigManager.fetchRemoteConfig(context)
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        goToNextScreen();
                    }
                });
    }
}
