/*
 * Extends WebView so that pages on allowed hosts load with extra request headers a subclass
 * supplies, and so that pages can be fetched by HTTP POST through Volley. postData queues a
 * gzip-aware request, loads its HTML result into the view, and reports start and errors to the
 * WebViewClient registered here. The request callbacks share that client reference and the lazily
 * created queue. Changing the client or stopping loading cancels queued posts by their tag.
 */
package com.sysazo.lib.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView.
 * <p/>
 * Post通信、ヘッダ情報使用など拡張WebView
 * <p/>
 * <div class="en">
 * WebView.
 * </p>
 * WebView extensions for Post communication, header information usage, etc
 * </div>
 */
@SuppressWarnings("deprecation")
public abstract class NTWebView extends WebView {

	/**
	 * Every post request carries this tag, so cancelPostRequest can drop them all at once.
	 */
	private static final String REQUEST_TAG = "ntwebview_post_request_tag";

	private RequestQueue mRequestQueue;
	private WebViewClient mClient;

	/**
	 * コンストラクタ.
	 *
	 * <div class="en">
	 * Constructor.
	 * </div>
	 */
	public NTWebView(Context context) {
		super(context);
		init();
	}

	/**
	 * コンストラクタ.
	 *
	 * <div class="en">
	 * Constructor.
	 * </div>
	 */
	public NTWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * コンストラクタ.
	 *
	 * <div class="en">
	 * Constructor.
	 * </div>
	 */
	public NTWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * WebView初期化.
	 *
	 * <div class="en">
	 * Initialization of WebView.
	 * </div>
	 */
	private void init() {
		WebSettings settings = getSettings();
		try {
			settings.setSavePassword(false);
		} catch (Exception ignore) {
			// 設定できない場合は無視する
		}
	}

	@Override
	public void loadUrl(String url) {
		if (WebViewUtils.isAllowedHost(url)) {
			Map<String, String> headers = onGetRequestHeaderInfo(getContext());
			if (headers != null && !headers.isEmpty()) {
				super.loadUrl(url, headers);
				return;
			}
		}
		super.loadUrl(url);
	}

	void postData(final WebView webView, String urlString, final String postData) {
		final Context context = webView.getContext();

		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context);
		}
		// Clears the queue's whole cache before each post, not only the entry for this URL.
		mRequestQueue.getCache().clear();

		// レスポンス時のリスナーを設定
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A null string, which GzipStringRequest returns when the charset is unsupported,
				// loads nothing. Otherwise the HTML is loaded as data with no base URL.
				if (response != null) {
					webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
				}
			}
		};
		// エラー時のリスナーを設定
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Falls back to 503 when the failure carries no HTTP response, such as a timeout
				// or no connection.
				int errorCode = 503;
				if (error != null && error.networkResponse != null) {
					errorCode = error.networkResponse.statusCode;
				}
				String message = error != null ? error.getMessage() : "Connection Error";
				// WebViewにエラーを通知
				if (mClient != null) {
					mClient.onReceivedError(webView, errorCode, message, urlString);
				}
			}
		};

		// Evaluated once, when the post is queued, and decides whether getHeaders adds the
		// subclass headers.
		final boolean addHeaderInfo = WebViewUtils.isAllowedHost(urlString);
		// リクエストを設定
		Request<String> request = new GzipStringRequest(Request.Method.POST, urlString, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				if (addHeaderInfo && webView instanceof NTWebView) {
					return ((NTWebView) webView).onGetRequestHeaderInfo(context);
				} else {
					return new HashMap<>();
				}
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					// Sends the text that followed ? in the post: URL as the raw UTF-8 body.
					return postData.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					return null;
				}
			}

			// リクエストキューに追加された時に実行される
			@Override
			public Request<?> setRequestQueue(RequestQueue requestQueue) {
				// Runs synchronously inside mRequestQueue.add, so the client sees onPageStarted at
				// queue time. The post flag set here is cleared by the client's onPageFinished or
				// onReceivedError.
				Request<?> result = super.setRequestQueue(requestQueue);
				if (mClient != null) {
					mClient.onPageStarted(webView, urlString, null);
					if (mClient instanceof SchemeWebViewClient) {
						((SchemeWebViewClient) mClient).notifyStartedPostRequest();
					}
				}
				return result;
			}
		};
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);

	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		// Cancels queued posts first, because their callbacks read mClient when they fire and
		// would otherwise report to the new client.
		cancelPostRequest();
		mClient = client;
		super.setWebViewClient(client);
	}

	@Override
	public void stopLoading() {
		super.stopLoading();
		// The base stopLoading knows nothing of Volley requests, so pending posts are cancelled
		// here.
		cancelPostRequest();
	}

	/**
	 * ヘッダー情報取得
	 *
	 * @param context WebView InstanceのContext
	 * @return ヘッダー情報Map
	 */
	protected abstract Map<String, String> onGetRequestHeaderInfo(Context context);

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (WebViewUtils.isAllowedHost(url)) {
			Map<String, String> headers = onGetRequestHeaderInfo(getContext());
			if (headers != null && !headers.isEmpty()) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					// Writes into the caller's map, overwriting any caller value whose key matches
					// a subclass header.
					additionalHttpHeaders.put(entry.getKey(), entry.getValue());
				}
			}
		}
		super.loadUrl(url, additionalHttpHeaders);
	}

	private void cancelPostRequest() {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(REQUEST_TAG);
		}
	}
}
