/*
 * Hosts a keyguard controller loaded at runtime from a separate package. onCreate calls
 * openHardwareAccelerate and then the superclass. If the package signatures match, it builds a
 * package context whose class loader delegates to this app, creates the controller by reflection
 * and inflates it into a FrameLayout used as content. Later lifecycle and screen events reach the
 * controller only if it was created. The controller reports back through mCallback, which ends the
 * keyguard on either keyguardDone overload and ignores every other call.
 */
package com.calvofen.enginelock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.android.keyguard.base.IKeyguardCtrl;
import com.android.keyguard.base.ViewMediatorCallback;
import com.oppo.keyguard.OppoLockScreenService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class OppoLockScreenEngine extends OppoLockScreenService {

	private static final String ENGINE_PACKNAME = "com.calvofen.uiengine";
	private static final String ENGINE_KEYGUARDCTRLNAME = "com.calvofen.uiengine.ctrl.EngineKeyguardCtrl";
	private IKeyguardCtrl mIKeyguardCtrl;
	private FrameLayout mUnLockLayout = null;
	private Context mContext;

	@Override
	public void onCreate() {
		openHardwareAccelerate();

		super.onCreate();

		// Must be set before initIKeyguardCtrl, which passes mContext to the controller
		// constructor.
		mContext = this;

		initIKeyguardCtrl();
		// Without a controller there is nothing to inflate, show or forward events to.
		if (mIKeyguardCtrl == null) {
			return;
		}

		mUnLockLayout = new FrameLayout(this);
		// KEYGUARD_EVERYTHING is 0, so no flag bits are set.
		mIKeyguardCtrl.beInflated(mContext, mUnLockLayout,
				IKeyguardCtrl.KEYGUARD_EVERYTHING);
		setContentView(mUnLockLayout);
	}

	/**
	 * Leaves mIKeyguardCtrl null on any failure listed below, logging and swallowing the
	 * exception. The loaded class needs a public constructor that takes a single Context.
	 */
	private void initIKeyguardCtrl() {
		Context context = initClassLoader();
		if (context == null) {
			return;
		}
		try {
			Class<?> ctrlClass = context.getClassLoader().loadClass(
					ENGINE_KEYGUARDCTRLNAME);
			Constructor<?> c = ctrlClass.getConstructor(Context.class);
			mIKeyguardCtrl = (IKeyguardCtrl) c.newInstance(mContext);
			// The callback is set before onCreate calls beInflated.
			mIKeyguardCtrl.setKeyguardDoneCallback(mCallback);
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e2) {
			e2.printStackTrace();
		} catch (IllegalAccessException e3) {
			e3.printStackTrace();
		} catch (InvocationTargetException e4) {
			e4.printStackTrace();
		} catch (NoSuchMethodException e5) {
			e5.printStackTrace();
		}
	}

	/**
	 * Returns null when the signatures differ or any step fails, because the SecurityException
	 * thrown here is caught by the same catch-all.
	 */
	private Context initClassLoader() {
		Context packageContext = null;
		try {
			if (getPackageManager().checkSignatures(getPackageName(),
					ENGINE_PACKNAME) != PackageManager.SIGNATURE_MATCH) {
				throw new SecurityException("Signature of " + ENGINE_PACKNAME
						+ " does not match " + getPackageName());
			}
			// CONTEXT_INCLUDE_CODE is needed to get a class loader that can load the engine
			// package's classes.
			packageContext = createPackageContext(ENGINE_PACKNAME,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

			// Make this app's class loader the parent of the engine package's class loader.
			Field fieldParent = ClassLoader.class.getDeclaredField("parent");
			fieldParent.setAccessible(true);
			// Class loading asks the parent first, so classes this app has, such as IKeyguardCtrl,
			// resolve to this app's copy. That lets the controller cast in initIKeyguardCtrl match
			// the interface this service uses.
			fieldParent.set(packageContext.getClassLoader(),
					getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
			packageContext = null;
		}
		return packageContext;
	}

	private final ViewMediatorCallback mCallback = new ViewMediatorCallback() {
		@Override
		public void restoreKeyguardWallpaper() {
		}

		@Override
		public void setKeyguardViewBackgroundAlpha(float value) {
		}

		@Override
		public void setRootViewBackground(int viewid) {
		}

		@Override
		public void setVirtualStatusBarVisible(boolean visible) {
		}

		@Override
		public void keyguardDone(boolean authenticated) {
			OppoLockScreenEngine.this.keyguardDone();
		}

		@Override
		public void keyguardDone(boolean authenticated, int flag) {
			OppoLockScreenEngine.this.keyguardDone();
		}

		@Override
		public void keyguardDoneDrawing() {
		}

		@Override
		public void keyguardDonePending() {
		}

		@Override
		public void deliverIntent(Intent intent) {
		}

		@Override
		public void setNeedsInput(boolean needsInput) {
		}

		@Override
		public void userActivity() {
		}

		@Override
		public void userActivity(long millis) {
		}

		@Override
		public void clearPendingAction() {
		}

		@Override
		public void onUserActivityTimeoutChanged() {
		}
	};

	@Override
	public void onDestroy() {
		// mUnLockLayout is set only after a controller was created, so this check also keeps
		// mIKeyguardCtrl from being null here.
		if (mUnLockLayout != null) {
			mIKeyguardCtrl.cleanUp();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The controller is null when loading failed. In that case the service has no content and
		// these events are dropped.
		if (mIKeyguardCtrl != null) {
			mIKeyguardCtrl.show();
		}
	}

	@Override
	public void onPause() {
		if (mIKeyguardCtrl != null) {
			mIKeyguardCtrl.hide();
		}
	}

	@Override
	public void handleScreenOff() {
		if (mIKeyguardCtrl != null) {
			mIKeyguardCtrl.onScreenTurnedOff();
		}
	}

	@Override
	public void handleScreenOn() {
		if (mIKeyguardCtrl != null) {
			mIKeyguardCtrl.onScreenTurnedOn();
		}
	}
}
