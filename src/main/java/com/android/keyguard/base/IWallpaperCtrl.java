/*
 * Declares two wallpaper callbacks: drag steps and a final effect.
 */
package com.android.keyguard.base;

public interface IWallpaperCtrl {
	void handleDrag(int dy, boolean rightFling, boolean isFar);
	void goFinalEffect();
}
