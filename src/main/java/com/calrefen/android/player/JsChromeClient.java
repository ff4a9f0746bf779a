/*
 * Chrome client that shows page JavaScript alerts as a native dialog; the other overridden
 * callbacks use the default behavior.
 */
package com.calrefen.android.player;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsChromeClient extends WebChromeClient {

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {

		// The dialog can't be cancelled, so OK is the only way out, and it confirms the result
		// through JsConfirmListener.
		new AlertDialog.Builder(YuMePlayer.getActivityContext())
		.setTitle("javaScript dialog")
		.setMessage(message)
		.setPositiveButton(
				android.R.string.ok,
				new JsConfirmListener(result))
		.setCancelable(false)
		.create()
		.show();
		// Returning true tells the WebView the alert is handled here.
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public final boolean onJsTimeout() {
		return super.onJsTimeout();
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
