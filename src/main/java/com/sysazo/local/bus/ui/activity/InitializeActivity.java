/*
 * Shows the first-launch screen. MainTaskRootActivity opens it while the stored flag is true, and
 * startNextActivity clears the flag and returns to MainTaskRootActivity.
 */
package com.sysazo.local.bus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.PrefsUtils;

/**
 * 初回起動時に表示する
 */
public class InitializeActivity extends AppCompatActivity {

    /**
     * Stored in the "app_info" preferences; an absent value reads as true, so the screen keeps
     * showing until startNextActivity writes false.
     */
    private static final String PRE_KEY_IS_HIDDEN_INITIALIZE = "hidden_initialize";

    // Activityが前面に表示されているか
    private boolean isActivityResume = false;

    /**
     * 初回のイニシャライズを表示するか判定する
     *
     * @return true:表示する
     */
    public static boolean isNeedShowInitialize(Context context) {
        return PrefsUtils.getBooleanPreference(context, "app_info", PRE_KEY_IS_HIDDEN_INITIALIZE, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initialize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResume = true;
    }

    public void startNextActivity() {
        PrefsUtils.putBooleanPreference(this, "app_info", PRE_KEY_IS_HIDDEN_INITIALIZE, false);

        // The flag is saved first, so when the screen is paused the next launch skips it even
        // though nothing is started now.
        if (!isActivityResume) {
            return;
        }

        Intent intent = new Intent(this, MainTaskRootActivity.class);
        startActivity(intent);
        finish();
    }
}
