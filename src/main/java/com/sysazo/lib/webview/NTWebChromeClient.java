/*
 * Replaces the WebView's built-in JavaScript alert, confirm and prompt boxes with DialogFragments,
 * shown through the FragmentManager that a subclass supplies. Each handler returns true so the
 * WebView waits for the JsResult, which the fragment answers once through OK, cancel or the back
 * key. Each dialog kind uses a fixed tag, so a new dialog replaces one of the same kind still
 * present under that tag.
 */
package com.sysazo.lib.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class NTWebChromeClient extends WebChromeClient {
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		JsDialogFragment fragment = new JsDialogFragment(JsDialogType.ALERT, message, result);
		// The tag lets showDialog remove an earlier alert fragment before adding this one. The
		// transaction is also added to the back stack.
		WebViewUtils.showDialog(onGetFragmentManager(), fragment, "webview_js_alert");
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		JsDialogFragment fragment = new JsDialogFragment(JsDialogType.CONFIRM, message, result);
		WebViewUtils.showDialog(onGetFragmentManager(), fragment, "webview_js_confirm");
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		JsPromptDialogFragment fragment = new JsPromptDialogFragment(message, defaultValue, result);
		WebViewUtils.showDialog(onGetFragmentManager(), fragment, "webview_js_prompt");
		return true;
	}

	/**
	 * フラグメントマネージャーを返します。
	 *
	 * @return FragmentManager
	 */
	protected abstract FragmentManager onGetFragmentManager();

	/**
	 * JavaScriptのDialog種別
	 */
	private enum JsDialogType {
		ALERT,
		CONFIRM,
		PROMPT,
	}

	/**
	 * JavaScriptのAlertとConfirmを表示するDialogFragment
	 */
	public static class JsDialogFragment extends DialogFragment {
		private final JsDialogType dialogType;
		private final String message;
		private final JsResult result;

		/**
		 * Used when the system recreates the fragment, for example after a configuration change.
		 * All fields are then null, which onResume detects.
		 */
		@Deprecated
		public JsDialogFragment() {
			dialogType = null;
			message = null;
			result = null;
		}

		private JsDialogFragment(JsDialogType dialogType, String message, JsResult jsResult) {
			this.dialogType = dialogType;
			this.message = message;
			this.result = jsResult;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(null);
			builder.setMessage(message);
			// OKボタン
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			// Only a confirm gets a cancel button; an alert can be answered only with confirm or
			// the back key.
			if (dialogType == JsDialogType.CONFIRM) {
				// cancelボタン
				builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
			}
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Menu and search keys are swallowed. Back cancels the result on key-up only,
					// while both down and up are consumed so the dialog never closes without
					// answering the JavaScript.
					if (WebViewUtils.isMenuOrSearchKey(keyCode)) {
						return true;
					} else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							result.cancel();
							dismiss();
						}
						return true;
					}
					return false;
				}
			});
			AlertDialog dialog = builder.create();
			// A touch outside would dismiss the dialog without calling confirm or cancel, leaving
			// the page waiting for its result.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

		@Override
		public void onResume() {
			super.onResume();
			// A recreated fragment has no result to report, so it closes itself instead of showing
			// a dialog.
			if (result == null) {
				dismiss();
			}
		}
	}

	/**
	 * JavaScriptのPromptを表示するDialogFragment
	 */
	public static class JsPromptDialogFragment extends DialogFragment {
		private final String message;
		private final String defaultValue;
		private final JsPromptResult result;

		@Deprecated
		public JsPromptDialogFragment() {
			message = null;
			defaultValue = null;
			result = null;
		}

		private JsPromptDialogFragment(String message, String defaultValue, JsPromptResult jsPromptResult) {
			this.message = message;
			this.defaultValue = defaultValue;
			this.result = jsPromptResult;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Builds the prompt view in code: a scroll view holding a vertical layout with the
			// message above an input field.
			ScrollView rootView = new ScrollView(getActivity());
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			// Rounds to the nearest pixel: at density 2.0, 12 dp gives (int)(24 + 0.5) = 24 px,
			// reused for the layout padding and for the gap below the message.
			int paddingSize = WebViewUtils.dpToPx(getActivity(), 12);
			layout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			rootView.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView textView = new TextView(getActivity());
			textView.setTextColor(getResources().getColor(android.R.color.primary_text_dark));
			textView.setText(message);
			textView.setPadding(0, 0, 0, paddingSize);
			layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			final EditText input = new EditText(getActivity());
			input.setText(defaultValue);
			// 再生成時はdefaultValueがnullになる
			if (defaultValue != null) {
				// Places the cursor after the default text so that typing appends to it.
				input.setSelection(defaultValue.length());
			}
			layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(null);
			builder.setView(rootView);
			// OKボタン
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Returns the field's current text, which may be empty, as the prompt's value.
					result.confirm(input.getText().toString());
				}
			});
			// cancelボタン
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (WebViewUtils.isMenuOrSearchKey(keyCode)) {
						return true;
					} else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
						// Same back handling as the alert dialog: cancel on key-up, and consume
						// both key events.
						if (event.getAction() == KeyEvent.ACTION_UP) {
							result.cancel();
							dismiss();
						}
						return true;
					}
					return false;
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			// Asks for the soft keyboard once the dialog is visible. getActivity can be null if
			// the fragment has already been detached.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface di) {
					Context context = getActivity();
					if (context != null) {
						InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.showSoftInput(input, 0);
					}
				}
			});
			return dialog;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Same recreation check as in JsDialogFragment.
			if (result == null) {
				dismiss();
			}
		}
	}

}
