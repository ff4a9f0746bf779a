/*
 * Runnable that shows text on the current asset, trying the image handler first and falling back
 * to overlays when it is missing or declines.
 */
package com.calrefen.android.player;

final class TextOverlayTask implements Runnable {

	private final String text;

	TextOverlayTask(String text_) {
		text = text_;
	}

	public final void run() {
		try {

			AdAssetController asset = YuMePlayerInterfaceImpl.player.getCurrentAsset();
			if(asset != null) {
				if(asset.imageAsset == null || !asset.imageAsset.showText(text)) {
					if(asset.overlays != null) asset.overlays.showText(text);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
