/*
 * Common base activity that sets the shared layout and drawer, listens for server errors, reads
 * NFC-F cards and logs a once-a-day analytics event. Between onResume and onPause it registers the
 * server error receiver and turns on NFC foreground dispatch. A card tap then comes back to this
 * activity through onNewIntent, where execNfcAction reads it with NfcTagReader and either updates
 * an open NfcInfoDialogFragment or opens a new one. Page-style fragments go through
 * mContentsController, while the info dialog is kept in mNfcInfoDialog so that only one is shown
 * at a time.
 */
package com.sysazo.local.bus.ui.activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcF;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.appsupport.PlaceholderKt;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.receiver.ServerErrorReceiver;
import com.sysazo.local.bus.ui.dialog.NfcHelpDialogFragment;
import com.sysazo.local.bus.ui.dialog.NfcInfoDialogFragment;
import com.sysazo.local.bus.ui.dialog.general.AlertDialogFragment;
import com.sysazo.net.entity.ServerStopInfo;
import com.sysazo.nfc.NfcTagReader;
import com.sysazo.preferences.ConfigPreferences;
import com.sysazo.util.AppUtils;
import com.sysazo.util.DateUtils;
import com.sysazo.util.DialogHelper;
import com.sysazo.util.FlavorType;
import com.sysazo.util.PrefsUtils;
import com.sysazo.util.UuidUtils;

import java.util.Calendar;

public class BaseActivity extends AppCompatActivity
{

    private static final String PREF_NAME_ANALYTICS = "pref_name_analytics";
    private static final String KEY_LAST_SEND_TIME = "LAST_SEND_TIME";

    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables can be loaded from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Built at field initialization from the support fragment manager; the help-page show and
     * dismiss methods below rely on it.
     */
    protected final ContentsPageController mContentsController = new ContentsPageController(getSupportFragmentManager());

    @BindView(R.id.layout_drawer)
    DrawerLayout mDrawerLayout;

    private ServerErrorReceiver mServerErrorReceiver;
    private NfcTagReader mNfcHelper;
    private NfcAdapter mNfcAdapter;
    private NfcInfoDialogFragment mNfcInfoDialog;

    /**
     * True only between onResume and onPause.
     */
    protected boolean mIsResumed = false;

    private SystemBarTintManager mSystemBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        findViewById(android.R.id.content).setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        setContentView(R.layout.activity_base);
        // Binding must follow setContentView, because mDrawerLayout is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // mNfcAdapter stays null when isNfcEnable returns false, and both foreground dispatch
        // methods then return at once.
        if (isNfcEnable()) {
            mNfcAdapter = SmartpassLinks.INSTANCE.getNfcAdapter(this);
        }

        initAppInfo();
        initReceiver();

        PlaceholderKt.onPause(this);

        if (!FlavorType.isSugotoku()) {
            // 画面起動時にWidget更新処理を行う
            MyTimetableWidgetJobService.sendAction(getBaseContext(),
                    "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_RECOVER");
        }
        FragmentManager.enableDebugLogging(false);
    }

    private void initAppInfo()
    {
        AppUtils.incrementBootCount(this);
    }

    private void initReceiver()
    {
        // Created once here but registered only in onResume and unregistered in onPause, so server
        // stop and forced update dialogs appear only while this activity is in front.
        mServerErrorReceiver = new ServerErrorReceiver() {
            @Override
            protected void onStopServer(ServerStopInfo stopInfo) {
                DialogHelper.showServerStopDialog(BaseActivity.this, stopInfo);
            }

            @Override
            protected void onForcedUpdate() {
                DialogHelper.showForcedUpdateDialog(BaseActivity.this);
            }
        };
    }

    /**
     * NFCの利用を許可する場合に<code>true</code>
     */
    public boolean isNfcEnable()
    {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        execNfcAction(intent);
    }

    private void execNfcAction(Intent intent)
    {
        // The reader is created on the first new intent and reused afterwards, so getParsedValue
        // reflects the latest readTag call.
        if (mNfcHelper == null) {
            mNfcHelper = new NfcTagReader();
        }

        if (!mNfcHelper.isNfcIntent(intent)) {
            return;
        }
        boolean isNfcBootOnlyTouch = ConfigPreferences.getInstance(this).isNfcBootOnlyTouch();
        // readTag runs even when neither branch below will show anything, for example when no
        // dialog is open and the boot-only-touch setting is off.
        final int nfcReadResult = mNfcHelper.readTag(this, intent);

        // ダイアログ表示中は表示データを更新する
        if (mNfcInfoDialog != null && mNfcInfoDialog.isAdded()) {
            if (!isReadNfcDataSuccess(nfcReadResult)) {
                return;
            }
            if(mNfcHelper.getParsedValue() == -1) {
                return;
            }
            Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            mNfcInfoDialog.updateNfcInfo(mNfcHelper.getParsedValue());
        } else if (isNfcEnable() && isNfcBootOnlyTouch) {
            if (!isReadNfcDataSuccess(nfcReadResult)) {
                return;
            }
            if(mNfcHelper.getParsedValue() == -1) {
                return;
            }
            Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            showNfcInfoDialogFragment(mNfcHelper.getParsedValue());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        mIsResumed = true;

        nfcEnableForegroundDispatch();

        UuidUtils.migrateLegacyUserId(this);

        sendAnalyticsIfNeed();

        // サーバ停止をListen
        LocalBroadcastManager.getInstance(this).registerReceiver(mServerErrorReceiver, new IntentFilter("server_error_action"));
    }

    /**
     * Example: on first launch lastSend is 0, so the current time is stored and sendAnalyticsOnce
     * runs. A later resume on the same day returns early. On a later day the new time is stored
     * first, but the earlier value is the one passed on for comparison.
     */
    private void sendAnalyticsIfNeed()
    {
        long lastSend = PrefsUtils.getLongPreference(this, PREF_NAME_ANALYTICS, KEY_LAST_SEND_TIME, 0L);

        if (lastSend != 0) {
            if (android.text.format.DateUtils.isToday(lastSend)) return;
        }

        PrefsUtils.putLongPreference(this, PREF_NAME_ANALYTICS, KEY_LAST_SEND_TIME, System.currentTimeMillis());

        if (lastSend == 0) {
            sendAnalyticsOnce();
        } else {
            sendAnalyticsDay1AfterFirstLaunch(lastSend);
        }
    }

    private void sendAnalyticsDay1AfterFirstLaunch(long lastSend)
    {
        Calendar lastSendCalender = Calendar.getInstance();
        lastSendCalender.setTimeInMillis(lastSend);

        Calendar nowCalender = Calendar.getInstance();
        nowCalender.setTimeInMillis(System.currentTimeMillis());

        // Both calendars use the default time zone. When the gap is above 1, nothing is logged,
        // but the new send time has already been kept.
        long daysBetween = DateUtils.getDaysBetween(lastSendCalender, nowCalender);
        if (daysBetween <= 1) { // 1日以内に戻ってきた場合送信
            AnalyticsLogger.logEvent(new EventSet.OneDayRetention());
        }
    }

    private void sendAnalyticsOnce()
    {
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        PlaceholderKt.onStop(getApplicationContext());
        PlaceholderKt.onStart(getApplicationContext());
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        PlaceholderKt.onResume(getApplicationContext());
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Must run while mIsResumed is still true, otherwise dispatch would not be disabled.
        nfcDisableForegroundDispatch();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mServerErrorReceiver);

        mIsResumed = false;
    }

    public void showNfcNoSupportDialog()
    {
        AlertDialogFragment.createBuilder()
                .setMessageResId(R.string.nfc_incompatible_device_message)
                .setTitleResId(R.string.nfc_incompatible_device_title)
                .setPositiveResId(R.string.common_text_ok)
                .create()
                .show(this);
    }

    public void showNfcHelpDialogFragment(boolean isRead)
    {
        Fragment page = NfcHelpDialogFragment.newInstance(isRead);
        // Shown as a page through mContentsController rather than as a dialog, so
        // dismissNfcHelpDialogFragment closes it with backPage.
        mContentsController.addPage(page);
    }

    public void dismissNfcHelpDialogFragment()
    {
        if (mContentsController.isShown(NfcHelpDialogFragment.class)) {
            // backPage runs only when a NfcHelpDialogFragment is shown, so calling this with no
            // help page open leaves the page stack alone.
            mContentsController.backPage();
        }
    }

    public void showNfcReadDialogFragment()
    {
        // Returns without replacing a dialog that is already attached; both show methods use the
        // same fragment tag.
        if (mNfcInfoDialog != null && mNfcInfoDialog.isAdded()) {
            return;
        }
        mNfcInfoDialog = NfcInfoDialogFragment.newInstance();
        mNfcInfoDialog.show(getSupportFragmentManager(), "com.sysazo.local.bus.ui.fragment.NfcInfoDialogFragment");
    }

    /**
     * Only code 0 counts as success. Codes 1 and 4 show a long toast, one with a read-failure
     * message and one with an incompatible-card message. Codes 2 and 3 and any other value return
     * false silently.
     */
    private boolean isReadNfcDataSuccess(int nfcReadResult)
    {
        boolean result = false;
        switch (nfcReadResult) {
            case 0:
                result = true;
                break;
            case 2:
            case 3:
                result = false;
                break;
            case 4:
                Toast.makeText(this, R.string.nfc_incompatible_card, Toast.LENGTH_LONG).show();
                result = false;
                break;
            case 1:
                Toast.makeText(this, R.string.nfc_read_card_failure, Toast.LENGTH_LONG).show();
                result = false;
                break;
        }
        return result;
    }

    private void nfcEnableForegroundDispatch()
    {
        if (mNfcAdapter == null) {
            return;
        }
        // The PendingIntent relaunches this activity's own class with SINGLE_TOP, so a scanned tag
        // reaches the running instance through onNewIntent instead of starting a new one.
        Intent mLaunchIntent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, mLaunchIntent, 0);

        if (mPendingIntent == null) {
            return;
        }

        IntentFilter techDiscovered = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        IntentFilter[] mIntentFilters = new IntentFilter[]{techDiscovered};
        // Only ACTION_TECH_DISCOVERED for NfcF tags is dispatched here; other tag types do not
        // match this filter.
        String[][] mTechLists = new String[][]{new String[]{NfcF.class.getName()}};
        mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, mIntentFilters, mTechLists);
    }

    private void nfcDisableForegroundDispatch()
    {
        if (mNfcAdapter == null) {
            return;
        }

        if (mIsResumed) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    private void showNfcInfoDialogFragment(final int parsedValue)
    {
        if (mNfcInfoDialog != null && mNfcInfoDialog.isAdded()) {
            return;
        }
        mNfcInfoDialog = NfcInfoDialogFragment.newInstance(parsedValue);
        mNfcInfoDialog.show(getSupportFragmentManager(), "com.sysazo.local.bus.ui.fragment.NfcInfoDialogFragment");
    }

    public SystemBarTintManager getSystemBarManager()
    {
        return mSystemBarManager;
    }
}
