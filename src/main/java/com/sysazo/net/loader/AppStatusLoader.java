/*
 * Fetches and sends app-wide status through the server: billing info, the count of registered
 * timetables, a once-per-day launch event with user settings, and POI search feedback. The billing
 * fetch and the two registration sends go through the requestManager inherited from BaseLoader.
 * The POI feedback posts subscribe directly on the I/O scheduler instead. The launch event reads
 * and writes a preference holding the time of the last successful send.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.net.api.AccountApi;
import com.sysazo.net.api.BootRegistrationApi;
import com.sysazo.net.api.PoiSearchFeedbackApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.BillingInfo;
import com.sysazo.net.entity.analysis.poisearch.hit.PoiSearchHitResultFeedback;
import com.sysazo.net.entity.analysis.poisearch.selected.PoiSearchSelectedRankFeedback;
import com.sysazo.preferences.PlacePreferences;
import com.sysazo.util.AppUtils;
import com.sysazo.util.DateUtils;
import com.sysazo.util.PrefsUtils;
import com.sysazo.util.PremiumStatus;
import com.sysazo.util.RequestController;

import java.util.Date;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * アプリで使用する状態情報を取得または送信するローダー
 */
public class AppStatusLoader extends BaseLoader {

    public interface BillingInfoListener {
        void onSuccess(BillingInfo billingInfo);

        void onError();
    }

    public AppStatusLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void fetchBillingInfo(final BillingInfoListener listener) {
        final AccountApi api = RetrofitFactory.createService(context, baseUrl, AccountApi.class);
        // After notifying the listener, both callbacks call cancelRequests, which disposes the
        // loader's shared requestManager that the other calls on this loader also use.
        requestManager.executeObservable(api.getPremiumUserProfile(), new RequestController.SuccessCallback<BillingInfo>() {
            @Override
            public void onSuccess(BillingInfo data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
                cancelRequests();
            }

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    listener.onError();
                }
                cancelRequests();
            }
        });
    }

    public void sendAddMyTimetable(int timetableCount) {
        final Date lastBootDate = AppUtils.getLastBootDate(context);
        // Without a recorded boot time this field is sent as an empty value.
        final String lastBoot = lastBootDate != null ?
                DateUtils.formatDate(lastBootDate, DateUtils.DateFormat.DATETIME_ISO8601) : "";

        final BootRegistrationApi api = RetrofitFactory.createService(context, baseUrl, BootRegistrationApi.class);
        // The outcome is ignored either way, and a failure is not retried.
        requestManager.execute(
                api.registerTimetableCount("addMyTimetable", timetableCount, lastBoot),
                new RequestController.CompletionCallback() {
            @Override
            public void onComplete() {
                // No action.
            }

            @Override
            public void onError(Throwable e) {
                // No action.
            }
        });
    }

    public void sendLaunchEvent() {
        // If the stored last-send time falls on today the method returns early. The default 0 used
        // when nothing is stored is never today, so the first call always sends.
        final boolean isToday = android.text.format.DateUtils.isToday(PrefsUtils.getLongPreference(context,
                "app_info", "pref_key_launch_event_last_send_day", 0L));
        if (isToday) {
            return;
        }

        // 直近のブート時間
        final Date lastBootDate = AppUtils.getLastBootDate(context);
        // Unlike sendAddMyTimetable, a missing boot time falls back to the current time.
        final String lastBoot = lastBootDate != null ?
                DateUtils.formatDate(lastBootDate, DateUtils.DateFormat.DATETIME_ISO8601)
                : DateUtils.formatNow(DateUtils.DateFormat.DATETIME_ISO8601);

        final BootRegistrationApi api = RetrofitFactory.createService(context, baseUrl, BootRegistrationApi.class);
        final int busMyTimetableRegisterNum = RMMyTimetableHandler.getRegisterCount();
        // Presence of saved home and office data is sent as 1 or 0.
        final int hasRegisteredHome = PlacePreferences.getHomeData(context) != null ? 1 : 0;
        final int hasRegisteredOffice = PlacePreferences.getOfficeData(context) != null ? 1 : 0;

        Completable completable;
        // Only premium users send the home and office flags; others send null for both. E.g. a
        // premium user with a home but no office sends 1 and 0.
        if (PremiumStatus.isPremium(context)) {
            completable = api.registerUserSettings("launch", busMyTimetableRegisterNum,
                    Integer.valueOf(hasRegisteredHome), Integer.valueOf(hasRegisteredOffice), lastBoot);
        } else {
            completable = api.registerUserSettings("launch", busMyTimetableRegisterNum,
                    null, null, lastBoot);
        }
        requestManager.execute(completable, new RequestController.CompletionCallback() {
            // The send time is stored only on success, so after a failure the next call tries
            // again the same day.
            @Override
            public void onComplete() {
                // 送信成功したら送信日を記録
                PrefsUtils.putLongPreference(context, "app_info",
                        "pref_key_launch_event_last_send_day", System.currentTimeMillis());
            }

            @Override
            public void onError(Throwable e) {
                // No action.
            }
        });
    }

    public void sendPoiHitFeedback(PoiSearchHitResultFeedback feedback) {
        final PoiSearchFeedbackApi api = RetrofitFactory.createService(context, baseUrl, PoiSearchFeedbackApi.class);
        // Subscribes outside requestManager, so cancelRequests does not stop it. The observer
        // disposes its own subscription when the post completes or fails.
        api.postHitCountFeedback(feedback).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CompletableObserver() {
            // Set in onSubscribe, which runs before onComplete or onError; the null checks cover
            // the case where it was never set.
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onComplete() {
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
    }

    public void sendPoiSelectedRankFeedback(PoiSearchSelectedRankFeedback feedback) {
        final PoiSearchFeedbackApi api = RetrofitFactory.createService(context, baseUrl, PoiSearchFeedbackApi.class);
        // Uses the same self-disposing subscription as sendPoiHitFeedback, for the selected-rank
        // endpoint.
        api.postSelectedRankFeedback(feedback).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CompletableObserver() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onComplete() {
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
    }
}
