package com.sysazo.lib.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SchemeWebViewClient.
 *
 * <div class="ja">
 * 特殊なURLスキームを処理するWebViewClient。
 *
 * <p>
 * <b>mailto:</b><br>
 * メール送信。デバイスのメーラーが起動する。
 * <p>
 * <b>tel:</b><br>
 * 任意の電話番号に発信。
 * <p>
 * <b>post:</b><br>
 * Post通信で接続。<br>
 * 例）post:test.php?param1=hoge&amp;param2=fuga
 * <p>
 * <b>device:</b><br>
 * デバイス側にアクションを要求。<br>
 * 例）device:finish<br>
 * </div>
 *
 * <div class="en">
 * WebView client that handles specific URL schemes.
 *
 * <p>
 * <b>mailto:</b><br>
 * Send emails from device mailer.
 * <p>
 * <b>tel:</b><br>
 * Call user input phone numbers.
 * <p>
 * <b>post:</b><br>
 * @see NTWebView#postData(WebView, String, String).
 * <p>
 * <b>device:</b><br>
 * Request actions on the device.<br>
 * Examples）device:finish
 * </div>
 */
public abstract class SchemeWebViewClient extends WebViewClient {

	/**
	 * スキーム: Post通信.
	 *
	 * <p>
	 * <div class="ja">
	 * 動作: Post通信を行う。<br>
	 * 例) post:path/to/file.php?key=value&key2=value2 （"?"の後ろはオプション)
	 * </div>
	 * <div class="en">
	 * Action: Do Post Request<br>
	 * Example: post:path/to/file.php?key=value&key2=value2 (optional after "?")
	 * </div>
	 */
	private static final String SCHEME_POST = "post:";

	/**
	 * スキーム: デバイス制御.
	 *
	 * <p>
	 * <div class="ja">
	 * 動作: デバイス制御を実行する。<br>
	 * 例) device:finish
	 * </div>
	 * <div class="en">
	 * Action: Control the device operations<br>
	 * Example: device:finish
	 * </div>
	 */
	private static final String SCHEME_DEVICE = "device:";

	/**
	 * Set when NTWebView queues a post, and cleared by onPageFinished or onReceivedError.
	 */
	private boolean mIsPostRequesting = false;

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
		Context context = webView.getContext();
		// The lowercase copy is for prefix tests only. The original string is what gets passed on.
		String urlStringLoweCase = urlString.toLowerCase();

		if (urlStringLoweCase.startsWith("mailto:")) {
			context.startActivity(Intent.createChooser(onCreateMailToIntent(urlString), onGetMailToDialogTitle(context)));
			return true;

		} else if (urlStringLoweCase.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlString));
			context.startActivity(intent);
			return true;

		} else if (urlStringLoweCase.startsWith(SCHEME_POST)) {
			// URLとポストデータを分割
			int index = urlString.indexOf("?");
			// Splits at the first "?": "post:a.php?x=1&y=2" gives url "a.php" and body "x=1&y=2".
			// Without "?" the body is empty.
			String url = index != -1 ? urlString.substring(SCHEME_POST.length(), index) : urlString.substring(SCHEME_POST.length());
			String postData = index != -1 ? urlString.substring(index + 1) : "";
			// NTWebViewかチェック
			if (webView instanceof NTWebView) {
				((NTWebView) webView).postData(webView, addBaseUrlIfNoScheme(url), postData);
			} else {
				// The post scheme needs NTWebView's request queue, so any other WebView fails
				// here.
				throw new RuntimeException("this application is not support post scheme. you must use NTWebView.");
			}
			return true;

		} else if (urlStringLoweCase.startsWith(SCHEME_DEVICE)) {
			onDeviceAction(context, urlString);
			return true;

		} else {
			// Returning false lets WebView load the URL itself. Returning true after loadUrl
			// routes it through this view's loadUrl, which for NTWebView adds headers.
			if (webView.getHitTestResult() == null) {
				// hitTestResultがnullの場合は、リダイレクトと判断する
				webView.loadUrl(urlString);
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		mIsPostRequesting = false;

		// PageFinished後にfocusの調整
		webView.requestFocus(View.FOCUS_FORWARD);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		mIsPostRequesting = false;
	}

	/**
	 * Post通信中かを返します。
	 *
	 * @return Post通信中の場合はtrue
	 */
	protected boolean isPostRequesting() {
		return mIsPostRequesting;
	}

	/**
	 * Mailto用のタイトル取得用.
	 *
	 * @param context Context
	 * @return 表示用のタイトル
	 */
	protected abstract String onGetMailToDialogTitle(Context context);

	/**
	 * Mailto用のIntent生成用.
	 *
	 * @param urlString Intentに渡す値
	 * @return 生成したIntent
	 */
	protected Intent onCreateMailToIntent(String urlString) {
		return new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
	}

	/**
	 * デバイス制御呼び出し時処理.
	 *
	 * @param context   Context
	 * @param urlString スキーム含め、SCHEME_DEVICE以後の全urlStringが渡される
	 */
	protected abstract void onDeviceAction(Context context, String urlString);

	/**
	 * Request URLのベースURLを取得.
	 * Post通信時スキームのみでURLが渡された場合、このURLを追加する。
	 *
	 * @return Post通信ベースURL
	 */
	protected abstract String onGetBaseUrl();

	/**
	 * Called by NTWebView when a post request enters its queue.
	 */
	void notifyStartedPostRequest() {
		mIsPostRequesting = true;
	}

	private String addBaseUrlIfNoScheme(String urlString) {
		if (urlString.startsWith("http://")
				|| urlString.startsWith("https://")
				|| urlString.startsWith("file://")
				|| urlString.startsWith(SCHEME_DEVICE)) {
			return urlString;
		} else {
			String baseUrl = onGetBaseUrl();
			if (baseUrl.endsWith("/")) {
				// BaseURLが"/"で終わっている
				if (urlString.startsWith("/")) {
					urlString = urlString.substring(1);
				}
				urlString = baseUrl + urlString;
			} else {
				if (!urlString.startsWith("/")) {
					urlString = "/" + urlString;
				}
				urlString = baseUrl + urlString;
			}
			return urlString;
		}
	}

}
