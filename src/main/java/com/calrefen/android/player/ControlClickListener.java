/*
 * Click handler that dismisses the held web view, then tells the shared player the web view
 * closed.
 */
package com.calrefen.android.player;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {

	private WebViewHolder webViewHolder;

	ControlClickListener(WebViewHolder webViewHolder_) {
		webViewHolder = webViewHolder_;
	}

	public final void onClick(View v) {

		webViewHolder.dismiss();
		YuMePlayerInterfaceImpl.player.onWebViewClosed();
	}
}
