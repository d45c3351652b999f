/*
 * Turns UI actions on the map screen into navigation: most methods push a fragment onto the
 * activity's ContentsPageController, show a dialog over the activity, or forward the call to
 * MapActivity. The controller is fetched once in the constructor and shared by every page method.
 * Member and wallet updates go only to the page currently on top, and only when it is a
 * BaseFragment. The two showMap overloads share one path. The map page is added when it is absent,
 * and then MapHelper, when it is available, either re-applies the map state or recenters on a
 * coordinate.
 */
package com.sysazo.local.bus.ui.activity.handler;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.consts.app.InductionType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.ui.activity.ContentsPageController;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.dialog.busphoto.BusPhotoDialogFragment;
import com.sysazo.local.bus.ui.dialog.terms.TermsDialogFragment;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.account.InductionFragment;
import com.sysazo.local.bus.ui.fragment.account.LoginFragment;
import com.sysazo.local.bus.ui.fragment.map.ShowMapFragment;
import com.sysazo.local.bus.ui.fragment.webview.WebViewDialogFragment;
import com.sysazo.local.bus.ui.fragment.webview.WebViewFragment;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.util.LocationUtils;

import java.util.List;

/**
 * MapActivityに対するアクション用クラス
 */
public class MapActivityActionHandler {

    private final MapActivity mMapActivity;
    private final ContentsPageController mContentsPageController;

    /**
     * The controller reference is read once here and reused by every method, so a controller the
     * activity swaps in later would not be seen by this handler.
     */
    public MapActivityActionHandler(MapActivity activity) {
        mMapActivity = activity;
        mContentsPageController = mMapActivity.getContentsPageController();
    }

    /**
     * Only the top page is told about the login change; pages below it, and a top page that is not
     * a BaseFragment, get no call.
     */
    public void onUpdateMemberInfo(boolean isLogin) {
        Fragment fragment = mContentsPageController.getCurrentPage();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onUpdateMemberInfo(isLogin);
        }
    }

    public void closeAllContentsPage() {
        mContentsPageController.clearBackStack();
    }

    public void drawerToggle() {
        mMapActivity.toggleDrawer();
    }

    /**
     * ログインページを表示.
     */
    public void showLoginPage() {
        mContentsPageController.addPage(LoginFragment.newInstance(mMapActivity));
    }

    /**
     * 指定したURLからブラウザを表示.
     * @param url URL
     */
    public void showBrowser(String url) {
        // The URL is percent-decoded before opening, so callers may pass an encoded string; for
        // example "a%2Fb" becomes "a/b".
        SmartpassLinks.INSTANCE.openExternalUrl(mMapActivity, Uri.decode(url));
    }

    /**
     * 指定したURLからブラウザを表示.
     * @param url URL
     */
    public void showBrowserWithoutConfirm(String url) {
        // Decodes the same way as showBrowser but goes through openUrl with false instead of
        // openExternalUrl.
        SmartpassLinks.INSTANCE.openUrl(mMapActivity, Uri.decode(url), false);
    }

    public void showWebViewDialog(String url){
        // The dialog is shown directly on the activity and does not pass through the page
        // controller used by the other show methods.
        WebViewDialogFragment.newInstance(url, true, true).show(mMapActivity);
    }

    public void showWebViewPage(String url) {
        mContentsPageController.addPage(WebViewFragment.newInstance(url));
    }

    public void showWebViewPage(String title, String url) {
        mContentsPageController.addPage(WebViewFragment.newInstance(title, url));
    }

    public void showInductionPage(InductionType type, String message) {
        mContentsPageController.addPage(InductionFragment.newInstance(mMapActivity, type, message));
    }

    public void showInductionPage(String title, String message) {
        mContentsPageController.addPage(InductionFragment.newInstance(mMapActivity, title, message));
    }

    public void setRainfallMenuEnabled(boolean isEnabled) {
        mMapActivity.setRainfallMenuEnabled(isEnabled);
    }

    public void showTermsDialog() {
        if (mMapActivity == null) {
            return;
        }
        TermsDialogFragment.newInstance().show(mMapActivity);
    }

    public void showMap(boolean applyMapState) {
        // The map page is added only when none exists in the controller, so repeated calls do not
        // stack copies.
        if (!mContentsPageController.isExist(ShowMapFragment.class)) {
            mContentsPageController.addPage(ShowMapFragment.newInstance());
        }

        // With applyMapState false the method stops once the page is ensured; the coordinate
        // overload relies on this to recenter without first re-applying state.
        if (!applyMapState) {
            return;
        }

        // When MapHelper.from returns null, the page is still added but no map state is applied.
        MapHelper mapHelper = MapHelper.from(mMapActivity);
        if (mapHelper == null) {
            return;
        }
        mapHelper.applyMapState(true, false);
    }

    /**
     * Example: data given and isAnimate true means the page is ensured, then the center moves with
     * animation to the converted location; data null gives the same state re-apply as
     * showMap(true).
     */
    public void showMap(CoordinateData data, boolean isAnimate) {
        showMap(false);
        MapHelper mapHelper = MapHelper.from(mMapActivity);
        if (mapHelper == null) {
            return;
        }
        if (data != null) {
            mapHelper.setCenterLocation(LocationUtils.toGeoLocation(data), isAnimate);
        } else {
            mapHelper.applyMapState(true, false);
        }
    }

    public void showBusPhotoDialog(BusPhotosInfo busPhotosInfo, BusStopData busStopData, List<RailRoadData> railList) {
        // The dialog is added only when the controller does not report one as shown, which keeps
        // two photo dialogs from stacking.
        if (!mContentsPageController.isShown(BusPhotoDialogFragment.class)) {
            mContentsPageController.addPageWithAnimation(BusPhotoDialogFragment.newInstance(busPhotosInfo, busStopData, railList), ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM);
        }
    }

    public void showCampaignDetail(String path) {
        // The path is handed to the system as an ACTION_VIEW intent; startActivity throws
        // ActivityNotFoundException when no app can handle the URI.
        Uri uri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mMapActivity.startActivity(intent);
    }

    public void onUpdateWalletState() {
        // As with onUpdateMemberInfo, only a BaseFragment on top of the stack hears about the
        // wallet change.
        Fragment fragment = mContentsPageController.getCurrentPage();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onUpdateWalletState();
        }
    }

    public void billingGoogleWallet(String contentsId, boolean onlyPayment) {
        mMapActivity.billingGoogleWallet(contentsId, onlyPayment);
    }

}
