/*
 * Picks at most one startup dialog for MapActivity and shows it when onCreateActivity runs. The
 * checks go in a fixed order: the my-timetable register prompt, the version-up notice, the first
 * web view, and then the news push appeal. The first one that shows a dialog ends the chain. If
 * none of them shows, and the use case says no opening panel has been shown today, panels are
 * fetched asynchronously through OpeningPanelUseCase. That subscription is kept in mDisposable
 * until onDestroyActivity disposes it. The panel dialog appears only after its image loads, and
 * only while the activity has window focus.
 */
package com.sysazo.local.bus.ui.activity.manager;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.infra.CampaignRepository;
import com.sysazo.infra.AdRepository;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.fragment.introduction.NewsPushAppealDialogFragment;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.api.ApplicationAdApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.passstorage.OpeningPanelData;
import com.sysazo.net.entity.passstorage.OpeningPanelDataList;
import com.sysazo.usecase.OpeningPanelUseCase;
import com.sysazo.util.AppVersionUtils;
import com.sysazo.util.FirstWebViewUtils;
import com.sysazo.util.ImageLoader;
import com.sysazo.util.NotificationPromptHelper;
import com.sysazo.util.PremiumStatus;
import com.sysazo.util.PrefsUtils;

import com.squareup.picasso.Callback;

import io.reactivex.disposables.Disposable;

/**
 * MapActivityのダイアログ表示用Manager.
 *
 */
public class FirstDisplayDialogManager {

    /**
     * Key in the "app_info" preferences; once it is true, showMyTimetableRegisterDialog returns
     * false without building a dialog.
     */
    private static final String PREF_KEY_FIRST_MY_TIMETABLE_REGISTER_DIALOG = "pref_key_first_my_timetable_register_dialog";
    private static final String TAG_NEWS_PUSH_APPEAL_DIALOG = "NEWS_PUSH_APPEAL_DIALOG";

    private MapActivity mMapActivity;
    /**
     * Subscription from requestOpeningPanel, kept so onDestroyActivity can dispose it; it stays
     * null when onCreateActivity ends before the fetch.
     */
    private Disposable mDisposable;
    private final OpeningPanelUseCase mOpeningPanelUseCase;

    /**
     * The use case is built from a campaign repository on the activity and an ad repository backed
     * by a Retrofit ApplicationAdApi for the configured base URL.
     */
    public FirstDisplayDialogManager(MapActivity mapActivity) {
        super();
        mMapActivity = mapActivity;
        ApplicationAdApi sysazoPassAdApi = RetrofitFactory.createService(mapActivity,
                NetworkConfig.getBaseUrl(mapActivity), ApplicationAdApi.class);
        mOpeningPanelUseCase = new OpeningPanelUseCase(
                new CampaignRepository(mMapActivity),
                new AdRepository(sysazoPassAdApi)
        );
    }

    /**
     * Receives the fetched list and asks the use case which panel, if any, may be displayed.
     * markDisplayed runs as soon as showOpeningPanel returns, before the panel image has finished
     * loading.
     */
    private void handleOpeningPanelList(OpeningPanelDataList dataList) throws Exception {
        final OpeningPanelData openingPanelData = mOpeningPanelUseCase.getDisplayablePanel(dataList);
        if (openingPanelData != null) {
            showOpeningPanel(openingPanelData);
            mOpeningPanelUseCase.markDisplayed(openingPanelData);
        }
    }

    /**
     * A panel with a null link URL makes the tap do nothing and log nothing; otherwise the tap is
     * logged before the URL is opened externally.
     */
    private void onOpeningPanelClick(OpeningPanelData dialogProps, View view) {
        final String linkUrl = dialogProps.getLinkUrl();
        if (linkUrl == null) {
            return;
        }
        AnalyticsLogger.logEvent(new EventSet.OpeningPanelTap());
        SmartpassLinks.INSTANCE.openExternalUrl(mMapActivity, linkUrl);
    }

    /**
     * Only a success consumer is passed, so the panel list flows straight into
     * handleOpeningPanelList.
     */
    private void requestOpeningPanel() {
        mDisposable = mOpeningPanelUseCase.fetchOpeningPanels()
                .subscribe(this::handleOpeningPanelList);
    }

    /**
     * Returns true only when the dialog is actually shown, which stops onCreateActivity's chain.
     * The dialog appears at most once per install flag, and only while no my-timetable entries are
     * registered.
     */
    private boolean showMyTimetableRegisterDialog() {
        // 表示済みの場合はダイアログを表示しない
        if (PrefsUtils.getBooleanPreference(mMapActivity, "app_info",
                PREF_KEY_FIRST_MY_TIMETABLE_REGISTER_DIALOG, false)) {
            return false;
        }

        // リスト登録数が0の場合のみ表示する
        if (RMMyTimetableHandler.getRegisterCount() > 0) {
            return false;
        }

        // A touch outside cancels the dialog and logs the close event through the cancel listener.
        // The close button logs the same event itself, because dismiss does not fire the cancel
        // listener.
        final MaterialDialog dialog = new MaterialDialog.Builder(mMapActivity)
                .customView(R.layout.dialog_my_timetable_register_layout, false)
                .canceledOnTouchOutside(true)
                .cancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        //キャンセルのログ.
                        AnalyticsLogger.logEvent(new EventSet.MyTimetableRegisterDialogClose());
                    }
                })
                .build();

        final int dialogImageResId;
        // When AppVersionUtils reports a version update, the existing-user artwork is used;
        // otherwise the new-user artwork is used.
        if (AppVersionUtils.hasVersionUpdate()) {
            // 既存ユーザー用ダイアログ表示
            dialogImageResId = R.drawable.dialog_my_timetable_register_for_existing;
        } else {
            // 新規ユーザー用ダイアログ表示
            dialogImageResId = R.drawable.dialog_my_timetable_register_for_new;
        }
        ((ImageView) dialog.findViewById(R.id.image))
                .setImageResource(dialogImageResId);

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //リストを登録するのタップログ.
                AnalyticsLogger.logEvent(new EventSet.MyTimetableRegisterDialogOk());

                // The dialog is dismissed before opening free-word search with the MY_TIMETABLE
                // result type and with the register button hidden.
                dialog.dismiss();

                //自由文検索にて一覧を表示する.
                SpotSearchOptions options = new SpotSearchOptions();
                options.resultReturnSearchData.type = ResultReturnType.MY_TIMETABLE;
                options.isShowMyRegisterButton = false;
                mMapActivity.getSpotActionHandler().showFreewordSearch(options);
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //キャンセルのログ.
                AnalyticsLogger.logEvent(new EventSet.MyTimetableRegisterDialogClose());

                dialog.dismiss();
            }
        });

        // The shown flag is written right after show, so the prompt counts as seen however the
        // user closes it.
        dialog.show();

        //マイ時刻表登録ダイアログ表示のログ.
        AnalyticsLogger.logEvent(new EventSet.MyTimetableRegisterDialogShow());

        // 表示済みフラグを立てる
        PrefsUtils.putBooleanPreference(mMapActivity, "app_info", PREF_KEY_FIRST_MY_TIMETABLE_REGISTER_DIALOG, true);
        return true;
    }

    /**
     * Returns true only when NotificationPromptHelper allows the prompt; the fragment is added
     * under its tag.
     */
    private boolean showNewsPushAppealDialog() {
        if (!NotificationPromptHelper.shouldShowNotificationPrompt(mMapActivity)) {
            return false;
        }
        NewsPushAppealDialogFragment.newInstance()
                .show(mMapActivity.getSupportFragmentManager(), TAG_NEWS_PUSH_APPEAL_DIALOG);
        return true;
    }

    /**
     * The dialog is built at once but shown only from the image-load success callback, so a failed
     * load shows nothing. The hasWindowFocus check skips showing it when another screen or dialog
     * took focus before the image arrived.
     */
    private void showOpeningPanel(OpeningPanelData data) {
        final MaterialDialog dialog = new MaterialDialog.Builder(mMapActivity)
                .customView(R.layout.dialog_opening_panel_layout, false)
                .canceledOnTouchOutside(true)
                .cancelListener(dialogInterface -> AnalyticsLogger.logEvent(new EventSet.OpeningPanelOutsideTap()))
                .build();
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
        imageView.setOnClickListener(view -> onOpeningPanelClick(data, view));
        ImageLoader.with(mMapActivity)
                .load(data.getImageUrl())
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (!mMapActivity.hasWindowFocus()) {
                            return;
                        }
                        dialog.show();
                        AnalyticsLogger.logEvent(new EventSet.OpeningPanelShow());
                        PrefsUtils.putBooleanPreference(mMapActivity, "app_info",
                                PREF_KEY_FIRST_MY_TIMETABLE_REGISTER_DIALOG, true);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent(new EventSet.OpeningPanelClose());
                dialog.dismiss();
            }
        });
    }

    /**
     * Needs both a reported version update and the enabling boolean resource; this method records
     * nothing, so the check repeats on each creation.
     */
    private boolean showVersionUpDialog() {
        if (!AppVersionUtils.hasVersionUpdate()) {
            return false;
        }

        if (!mMapActivity.getResources().getBoolean(R.bool.dialog_version_up_enable)) {
            return false;
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(mMapActivity)
                .customView(R.layout.dialog_version_up_layout, false)
                .canceledOnTouchOutside(true)
                .build();

        dialog.findViewById(R.id.dialog_version_up_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return true;
    }

    /**
     * The URL depends on premium status, and an empty or null URL means there is nothing to show.
     * After opening it, the display count is saved under the same premium status.
     */
    private boolean showWebViewDialog() {
        final boolean premiumStatus = PremiumStatus.isPremium(mMapActivity);
        String url = FirstWebViewUtils.getFirstWebViewUrl(mMapActivity, premiumStatus);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        mMapActivity.getActionHandler().showWebViewDialog(url);
        FirstWebViewUtils.saveFirstWebViewDisplayNum(mMapActivity, premiumStatus);
        return true;
    }

    /**
     * Each show method returns true only when it displayed something, so at most one of these four
     * appears per call. The opening panel fetch starts only when none did and the panel was not
     * already shown today.
     */
    public void onCreateActivity() {
        if (showMyTimetableRegisterDialog()) {
            return;
        }
        if (showVersionUpDialog()) {
            return;
        }
        if (showWebViewDialog()) {
            return;
        }
        if (showNewsPushAppealDialog()) {
            return;
        }
        if (mOpeningPanelUseCase.isDisplayedToday()) {
            return;
        }
        requestOpeningPanel();
    }

    /**
     * Disposing stops a pending fetch from reaching handleOpeningPanelList after the activity is
     * gone; nothing happens when no fetch was started.
     */
    public void onDestroyActivity() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
