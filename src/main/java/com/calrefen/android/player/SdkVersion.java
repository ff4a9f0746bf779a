/*
 * Holds the player's version string, returned by a static getter.
 */
package com.calrefen.android.player;

final class SdkVersion {
	private static String version = "1.1.2";
	
	public static String getVersion() {
		return version;
	}
}
