/*
 * Contract between a lock-screen host and a pluggable keyguard controller. The host calls
 * beInflated to put the controller's view into a container and passes a ViewMediatorCallback for
 * completion. It then forwards lifecycle, screen, touch, drag and fingerprint events. The
 * interface also holds constant sets: reasons, keyguard types for keygaurdType, bit flags for
 * beInflated's flag argument, and the app types that getActionFromCpName returns.
 */
package com.android.keyguard.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface IKeyguardCtrl {
	public static final int KEYGUARD_GONE_REASON_INVALID = 0;
	public static final int KEYGUARD_GONE_REASON_FINGERPRINT_FAILED = 1;
	public static final int KEYGUARD_GONE_REASON_TOUCH_EVENT = 2;

	/**
	 * keygaurdType returns one of these values; ColorKeyguardCtrl reports KEYGUARD_TYPE_APK.
	 */
	public static final int KEYGUARD_TYPE_SLIDING = 0;
	public static final int KEYGUARD_TYPE_APK = 1;
  	public static final int KEYGUARD_TYPE_ENGINE = 2;
	public static final int KEYGUARD_TYPE_SECURITY = 3;

	/**
	 * ColorKeyguardCtrl ignores both context and flag and always returns 0 after adding its view
	 * to container.
	 */
	int beInflated(Context context, ViewGroup container, int flag);

    void setKeyguardDoneCallback(ViewMediatorCallback service);

	View getExactLockView();

	void setHidden(boolean hidden);
	void setAssociatedKeyguard(IKeyguardCtrl keyguardCtrl);
	void handleAssociatedDown();
	void handleAssociatedDrag(int dy);
	void handleAssociatedEnd(boolean cancelled, int velocity);
	
    boolean isPlugApk();
    boolean isInputRestricted();
	void onFingerprintEvent(int eventId);
	
    void setKeyguardEnabled(boolean enabled);
    boolean isDismissable();

    void goToWidget(int whichChild);

	void showNextLockScreen();
    void show();
	void hide();
	boolean isShowing();
	boolean isShowingAndNotHidden();
    long getUserActivityTimeout();
	void cleanUp();
	void reset();
    boolean isSecure();
    void dismiss();
    boolean canSlide();
    void verifyUnlock();
    void dispatch(MotionEvent ev);
    void launchCamera();
	Drawable getExtraWallpaper();
    int keygaurdType();
    void setMotionVelocity(float velocity);
    void onRemoveWhenDouble();
    void setCurrentUser(int userId);
    void setWallpaperController(IWallpaperCtrl wallpaperCtrl);
    void showAssistant();
    void checkNeedsInput();
    void checkVisible();
	void onDreamingStarted();
	void onDreamingStopped();
    void onBootCompleted();
    void onScreenTurnedOn();
    void onScreenTurnedOff();
    KeyguardUpdateMonitorCallback getKeyguardUpdateMonitorCallback();
	
	/**
	 * Bit flags meant to be OR-ed together. KEYGUARD_EVERYTHING is 0, so it sets no bit. For
	 * example, NOT_CHANGE_WALLPAPER | NO_HARDWARE_ACCELERATED gives 1 + 4 = 5.
	 */
	public static final int KEYGUARD_EVERYTHING = 0;
	public static final int KEYGUARD_NOT_CHANGE_WALLPAPER = 1 << 0;
	public static final int KEYGUARD_NO_WALLPAPER_ANIMATION = 1 << 1;
	public static final int KEYGUARD_NO_HARDWARE_ACCELERATED = 1 << 2;

	public static final int APP_TYPE_DEFAULT = 0;
    public static final int APP_TYPE_CALL = 1;
    public static final int APP_TYPE_LAUNCHER = 2;
    public static final int APP_TYPE_MESSAGE = 3;
    public static final int APP_TYPE_CAMERA = 4;
	public static final int APP_TYPE_MUSIC = 5;
	public static final int APP_TYPE_ADD_WIDGET = 6;
	/**
	 * Set well apart from the small values. getActionFromCpName returns it for any non-null
	 * component that matches none of its fixed entries.
	 */
	public static final int APP_TYPE_INTENT = 100;
}
