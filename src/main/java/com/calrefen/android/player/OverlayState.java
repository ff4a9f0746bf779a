/*
 * Mutable holder for an overlay's position, visibility and enabled flag.
 */
package com.calrefen.android.player;

final class OverlayState {
	public int position = 0;
	public boolean visible = true;
	public boolean enabled = true;
}
