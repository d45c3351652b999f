/*
 * Shows the init layout, and when startNextActivity is called, records the request in a
 * process-wide flag and hands control back to MainTaskRootActivity without animation.
 */
package com.sysazo.local.bus.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sysazo.local.bus.au.gl.R;

public class InitRequestActivity extends AppCompatActivity {
    /**
     * The flag is static, so it lasts only for the process; after a restart MainTaskRootActivity
     * routes here again.
     */
    private static boolean isAlreadyRequested = false;

    public static boolean isAlreadyRequested() {
        return isAlreadyRequested;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_app);
    }

    public void startNextActivity() {
        isAlreadyRequested = true;

        Intent intent = new Intent(this, MainTaskRootActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
