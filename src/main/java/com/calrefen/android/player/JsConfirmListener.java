/*
 * Dialog listener that confirms the stored JavaScript result whichever button it is attached to.
 */
package com.calrefen.android.player;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener {

	private final JsResult result;

	JsConfirmListener(JsResult result_) {
		result = result_;
	}

	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
