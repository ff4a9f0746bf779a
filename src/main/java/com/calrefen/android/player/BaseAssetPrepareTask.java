/*
 * Runnable that asks the shared player to prepare its base asset, printing any exception.
 */
package com.calrefen.android.player;

final class BaseAssetPrepareTask implements Runnable {

	BaseAssetPrepareTask() {
	}

	public final void run() {
		try {

			YuMePlayerInterfaceImpl.player.prepareBaseAsset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
