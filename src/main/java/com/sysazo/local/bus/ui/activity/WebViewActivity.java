/*
 * Shows web pages in a stack of WebViewFragment pages, starting from the title and URL passed by
 * createIntent. It implements the same activity interface as the map screen but has no drawer,
 * handlers, data manager or toast. Those members do nothing or return null, so callers must allow
 * for null. Requests for the news, account or timetable screens start the target in a new task and
 * then finish this activity.
 */
package com.sysazo.local.bus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetNavigator;
import com.sysazo.core.BusApplication;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.handler.IMapActivityProductActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityCheckInActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityDebugActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityMapEventHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityOptionActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityRouteActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivitySpotActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.fragment.webview.WebViewFragment;

/**
 * WebViewを表示する画面のActivityです。
 */
public class WebViewActivity extends AppCompatActivity implements IMapActivity {

    /**
     * Extra keys read back in onCreate; the URL key is also visible to subclasses and to classes
     * in the same package.
     */
    protected static final String BUNDLE_KEY_URL = "bundle_key_url";
    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";

    /**
     * Created during field initialization with the support fragment manager, so it is ready before
     * onCreate runs.
     */
    private ContentsPageController mContentsController = new ContentsPageController(getSupportFragmentManager());

    @NonNull
    public static Intent createIntent(@NonNull Activity context, @NonNull String title, @NonNull String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(BUNDLE_KEY_TITLE, title);
        intent.putExtra(BUNDLE_KEY_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String title = getIntent().getStringExtra(BUNDLE_KEY_TITLE);
        String url = getIntent().getStringExtra(BUNDLE_KEY_URL);
        // The first web page becomes the controller's start page; the title or URL is null if its
        // extra is missing. The application's stored launch intent is then cleared.
        mContentsController.setStartPage(WebViewFragment.newInstance(title, url));
        ((BusApplication) getApplication()).setLaunchIntent(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ソフトキーボードを非表示とする
        SmartpassLinks.INSTANCE.hideSoftKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();

        // Fragmentでバッグ処理しない場合はスーパーに任せる
        Fragment fragment = mContentsController.getCurrentPage();
        if (fragment instanceof OnBackPressedHandler && fragment.isResumed() && ((OnBackPressedHandler) fragment).onBackPressed()) {
            return;
        }
        // Unlike the map screen, there is no drawer and no resumed check. With an empty back
        // stack, the whole task is finished and removed, not just this activity.
        if (!mContentsController.isBackStackEmpty()) {
            mContentsController.backPage();
        } else {
            this.finishAndRemoveTask();
        }
    }

    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Also returns when the input method service is unavailable, not only when no view has
        // focus.
        if (view == null || imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void setDrawerMenu(int menuId) {
        //no-op
    }

    @Override
    public void setDrawerLock(boolean status) {
        //no-op
    }

    @Override
    public void showBrowser(@NonNull String url) {
        SmartpassLinks.INSTANCE.openExternalUrl(this, Uri.decode(url));
    }

    /**
     * This and the following handler and data getters all return null in this activity.
     */
    @Override
    public MapActivityActionHandler getActionHandler() {
        //no-op
        return null;
    }

    @Override
    public MapActivityTopPageActionHandler getTopActionHandler() {
        //no-op
        return null;
    }

    @Override
    public MapActivitySpotActionHandler getSpotActionHandler() {
        //no-op
        return null;
    }

    @Override
    public MapActivityRouteActionHandler getRouteActionHandler() {
        //no-op
        return null;
    }

    @Override
    public MapActivityMapEventHandler getMapEventHandler() {
        //no-op
        return null;
    }

    @Override
    public MapActivityCheckInActionHandler getCheckInHandler() {
        //no-op
        return null;
    }

    @Override
    public MapActivityOptionActionHandler getOptionActionHandler() {
        //no-op
        return null;
    }

    @Override
    public IMapActivityProductActionHandler getProductActionHandler() {
        //no-op
        return null;
    }

    @Override
    public MapActivityDebugActionHandler getDebugActionHandler() {
        //no-op
        return null;
    }

    @Override
    public MapActivityDataManager getDataManager() {
        //no-op
        return null;
    }

    @Override
    public void showToast(int messageId) {
        //no-op
    }

    @Override
    public MyTimetableWidgetNavigator getWidgetHandler() {
        return null;
    }

    @Override
    public void showInfoNewsPage() {
        Intent intent = FunctionAction.createNewsIntent(this);
        // NEW_TASK together with MULTIPLE_TASK starts the news screen in a separate task, and this
        // activity then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showMemberPage(String openOption) {
        // openOption is ignored here, so the account screen opens the same way for any value.
        Intent intent = FunctionAction.createAccountIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showMyTimetablePage() {
        // Starts the timetable screen with a null second argument, in a new task as for news.
        Intent intent = FunctionAction.createMyTimetableIntent(this, null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showWebViewPage(String title, String url) {
        // Pushes another web page onto this activity's stack; back then returns to the previous
        // page.
        mContentsController.addPage(WebViewFragment.newInstance(title, url));
    }

    @Override
    public void backPage() {
        // Goes through onBackPressed, so the current fragment can handle it first, and an empty
        // stack closes the task.
        onBackPressed();
    }

    @Override
    public void backPage(Class<?> tagClass) {
        mContentsController.backPage(tagClass);
    }
}
