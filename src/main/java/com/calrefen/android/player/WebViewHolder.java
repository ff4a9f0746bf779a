/*
 * Keeps one click-through page: a JavaScript-enabled WebView with a Close button at the top right.
 * It is built on the first open and reused until reset. Each open loads the URL and lays the page
 * over the activity's content.
 */
package com.calrefen.android.player;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The one shared click-through page: a WebView with a Close button, laid over the activity.
 */
final class WebViewHolder {

	/**
	 * Static, so the page and its WebView outlive the activity that built them until reset.
	 */
	private static WebViewHolder holder = null;

	private final WebView webView;
	private final FrameLayout layout;

	private WebViewHolder(Activity activity) {
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new JsChromeClient());

		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new ControlClickListener(this));

		layout = new FrameLayout(activity);
		layout.addView(webView);
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	static void open(Activity activity, String url) {
		if(holder == null) holder = new WebViewHolder(activity);

		holder.webView.loadUrl(url);
		activity.addContentView(holder.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	final void dismiss() {
		ViewGroup parent = (ViewGroup) layout.getParent();
		// Dismissing a page that is not attached does nothing.
		if(parent != null) parent.removeView(layout);
	}

	static void reset() {
		if(holder != null) {
			holder.dismiss();
			// The WebView is destroyed and the holder dropped, so the next open builds a fresh
			// page for its own activity.
			holder.webView.destroy();
			holder = null;
		}
	}
}
