/*
 * Calls a keyguard controller makes back into its host. ColorKeyguardCtrl uses keyguardDone, with
 * authenticated fixed at true, and deliverIntent. The engine service implements only keyguardDone
 * with any action.
 */
package com.android.keyguard.base;

import android.content.Intent;

public interface ViewMediatorCallback {
    void keyguardDone(boolean authenticated, int flag);
    void keyguardDone(boolean authenticated);
    void keyguardDonePending();
	void keyguardDoneDrawing();
	void setKeyguardViewBackgroundAlpha(float value);

	void setVirtualStatusBarVisible(boolean visible);
	void userActivity();
	void userActivity(long millis);
	void onUserActivityTimeoutChanged();
    void setNeedsInput(boolean needsInput);
	public void setRootViewBackground(int viewid);
	void restoreKeyguardWallpaper();
	void deliverIntent(Intent intent);
	void clearPendingAction();
}
