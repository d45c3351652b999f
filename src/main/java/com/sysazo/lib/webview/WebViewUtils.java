package com.sysazo.lib.webview;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * WebViewUtils.
 *
 * <div class="ja">ユーティリティーメソッドをまとめたクラス。</div>
 *
 * <div class="en">
 * Class for utility methods.
 * </div>
 */
public final class WebViewUtils {

	/**
	 * 許可ドメイン.
	 */
	private static final String[] ALLOWED_DOMAINS = { "portal.example", "portal-alt.example", "mobile-portal.example" };

	/**
	 * DP値をPixel値に変換する。
	 * <div class="en">
	 * Convert a DP value to pixels.
	 * </div>
	 *
	 * @param context Context
	 * @param dp DP値
	 * @return Pixel値
	 */
	static int dpToPx(Context context, int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, and adding 0.5 gives 32.
		return (int) (dp * metrics.density + 0.5f);
	}

	/**
	 * DialogFragmentを表示する
	 *
	 * @param fragmentManager 表示に使用するFragmentManager
	 * @param dialog 表示するDialog
	 * @param tag Fragmentのタグ
	 */
	static void showDialog(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment prev = fragmentManager.findFragmentByTag(tag);
		if (prev != null) {
			fragmentTransaction.remove(prev);
		}
		fragmentTransaction.addToBackStack(null);
		dialog.show(fragmentTransaction, tag);
	}

	/**
	 * URLからホスト名を抜き出します。
	 *
	 * @param url URL
	 * @return ホスト名
	 */
	private static String extractHost(String url) {
		// A URL with no "://" gets an empty host, which matches no allowed domain.
		int schemeSeparatorIndex = url.indexOf("://");
		if (schemeSeparatorIndex == -1) {
			// スキーム分離が出来ない場合は相対パスの表記と判断
			return "";
		}
		String hostAndPathStr = url.substring(schemeSeparatorIndex + 3);
		int pathStartIndex = hostAndPathStr.length();
		// The host part ends at the first "/", "?", "#" or backslash.
		for (char delimiter : new char[] { '/', '?', '#', '\\' }) {
			int index = hostAndPathStr.indexOf(delimiter);
			if (index != -1 && index < pathStartIndex) {
				pathStartIndex = index;
			}
		}
		String authority = hostAndPathStr.substring(0, pathStartIndex);
		int userInfoEndIndex = authority.lastIndexOf('@');
		if (userInfoEndIndex != -1) {
			authority = authority.substring(userInfoEndIndex + 1);
		}
		int portStartIndex = authority.indexOf(':');
		if (portStartIndex != -1) {
			authority = authority.substring(0, portStartIndex);
		}
		return authority.toLowerCase(Locale.US);
	}

	/**
	 * 指定のURLが許可ドメインか判定する。
	 *
	 * @param url URL
	 * @return 許可ドメインの場合はtrue
	 */
	public static boolean isAllowedHost(String url) {
		String host = extractHost(url);
		for (String allowedDomain : ALLOWED_DOMAINS) {
			// Accepts an exact match or a subdomain: "a.portal.example" passes and
			// "xportal.example" does not.
			if (host.equals(allowedDomain) || host.endsWith("." + allowedDomain)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * メニュー又は検索ボタンが押されたか判定する。
	 *
	 * @param keyCode キーコード
	 * @return メニュー又は検索ボタンが押されている場合はtrue
	 */
	static boolean isMenuOrSearchKey(int keyCode) {
		return keyCode == android.view.KeyEvent.KEYCODE_MENU || keyCode == android.view.KeyEvent.KEYCODE_SEARCH;
	}
}
