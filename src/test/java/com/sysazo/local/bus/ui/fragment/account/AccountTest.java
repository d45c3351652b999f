package com.sysazo.local.bus.ui.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.binding.FragmentCheckInMenuBinding;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInMenuFragment;

import org.junit.Test;

/** An unpaid user is sent to log in or to the premium offer (web pages on the replacement server). */
public class AccountTest extends ScreenTest {

    private String loadedUrl() {
        WebView webView = activity.findViewById(R.id.widget_webview_layout_webview);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The check-in player page sends an unpaid, logged-out user to the login web page. */
    @Test
    public void unpaidUserEditingTheCheckInPlayerGetsTheLoginPage() throws Exception {
        openMap().getCheckInHandler().showCheckInMenu();
        idle();
        FragmentCheckInMenuBinding menu = DataBindingUtil.getBinding(shown(CheckInMenuFragment.class).getView());
        assertEquals("未ログイン", menu.nicknameText.getText().toString());
        menu.editUserInfoText.performClick();
        idle();
        assertNotNull(shown(LoginFragment.class));
        assertEquals(server.baseUrl() + "contents/account/login/init", loadedUrl());
        screenshot("login");
    }

    /** Registering home is gated: the unpaid user gets the premium offer page, told where from. */
    @Test
    public void unpaidUserRegisteringHomeGetsThePremiumOffer() throws Exception {
        openMap().getOptionActionHandler().showSettingPage();
        idle();
        activity.findViewById(R.id.setting_user_info).performClick();
        idle();
        assertNotNull(shown(InductionFragment.class));
        Uri page = Uri.parse(loadedUrl());
        assertTrue(loadedUrl(), loadedUrl().startsWith(server.baseUrl()));
        assertEquals("/api/account/android/about-premium", page.getPath());
        assertTrue(page.getQueryParameter("from").length() > 0);
        screenshot("premium-offer");
    }
}
