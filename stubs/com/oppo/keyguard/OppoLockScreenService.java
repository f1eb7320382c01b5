package com.oppo.keyguard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

/**
 * Stand-in for the keyguard host's base lock-screen service, which belongs to the host and not to
 * this project. It keeps the content view and stops the service when the keyguard is done; the
 * lifecycle and screen hooks are for subclasses to override.
 */
public class OppoLockScreenService extends Service {
	private View mContentView;

	public void openHardwareAccelerate() {
	}

	public void setContentView(View view) {
		mContentView = view;
	}

	/**
	 * Finishes the keyguard: the lock screen is gone, so the service stops.
	 */
	public void keyguardDone() {
		stopSelf();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void handleScreenOff() {
	}

	public void handleScreenOn() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
