/*
 * Base keyguard controller that builds its lock view from a layout resource or a given View, adds
 * it to a host container at a fixed portrait size, and reports completion through a
 * ViewMediatorCallback. Callers set the content and the optional callback before beInflated runs.
 * beInflated then inflates the view, computes layout params, adds the view and calls the
 * onFinishInflate hook. Most IKeyguardCtrl methods are empty defaults for subclasses to override;
 * of the lifecycle methods, only onScreenTurnedOn and onRemoveWhenDouble act, by changing the
 * view's visibility.
 */
package com.android.keyguard.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.net.URISyntaxException;

public class ColorKeyguardCtrl implements IKeyguardCtrl  {
	private final Context mContext;
	/**
	 * Layout resource that beInflated inflates. A value of 0 means none, and beInflated then adds
	 * whatever View setContentView(View) stored.
	 */
	private int mContentViewId;
	private View mView;
    /**
     * Drawable resource id. When it is nonzero, getExtraWallpaper uses it ahead of mBackground.
     */
    private int mBackgroundId;
	/**
	 * Rebuilt by initLayoutParam on every beInflated call.
	 */
	private FrameLayout.LayoutParams mLockViewLayoutParam = null;
	private Drawable mBackground;
	/**
	 * Set by setKeyguardDoneCallback. While it is null, keyguardDone and deliverIntent do nothing.
	 */
	protected ViewMediatorCallback mService ;
	
	public ColorKeyguardCtrl(Context context) {
		mContext = context;
	}
	
	public Context getContext() {
        return mContext;
    }
	
	/**
	 * Gives null until a view exists, that is, before beInflated or setContentView(View).
	 */
	public View findViewById(int resId){
    	View v = null;
		if(mView != null){
			v = mView.findViewById(resId);
		}
		return v;
	}
	
	 public Resources getResources() {
	     Resources r = null;
	     if(mContext != null){
	    	 r = mContext.getResources();
	     }
	     return r;
	 }
	    
	public void setBackground(int id) {
        mBackgroundId = id;
    }
	
	public void setKeyguardDoneCallback(ViewMediatorCallback service){
		mService = service;
	}
	
	/**
	 * Always reports authenticated as true and passes flag through unchanged.
	 */
	public void keyguardDone(int flag) {
		if (mService != null) {
			mService.keyguardDone(true, flag);
		}
	}
	public void deliverIntent(Intent intent) {
		if (mService != null) {
			mService.deliverIntent(intent);
		}
	}

	public void setBackground(Drawable drawable) {
        mBackground = drawable;
    }
	
	/**
	 * Replaces the MATCH_PARENT sizes with explicit pixel sizes read from the current display
	 * metrics.
	 */
	public void initLayoutParam(){
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        mLockViewLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mLockViewLayoutParam.gravity = Gravity.BOTTOM;
        
        // Always lay out in portrait: the width is the shorter side.
        if (screenWidth > screenHeight) {
            // XOR swap without a temporary. For 1920x1080, width becomes 1920^1080, height becomes
            // 1080^(1920^1080) = 1920, and width becomes (1920^1080)^1920 = 1080.
            screenWidth ^= screenHeight;
            screenHeight ^= screenWidth;
            screenWidth ^= screenHeight;
        }
        if(mLockViewLayoutParam != null) {
            mLockViewLayoutParam.width = screenWidth;
            mLockViewLayoutParam.height = screenHeight;
        }
	}
	
	@Override
	public int beInflated(Context context, ViewGroup container, int flag) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
        if (mContentViewId != 0) {
            mView = inflater.inflate(mContentViewId, container, false);
        }
        initLayoutParam();
        container.addView(mView, mLockViewLayoutParam);
        // Runs after the view is attached, so overrides can reach child views through
        // findViewById.
        onFinishInflate();
		return 0;
	}

	/**
	 * The resource id takes precedence over the stored Drawable. With neither set, the result is
	 * null.
	 */
	public Drawable getExtraWallpaper() {
        Drawable drawable = null;
        if (mBackgroundId != 0) {
            drawable = getResources().getDrawable(mBackgroundId);
        } else if (mBackground != null) {
            drawable = mBackground;
        }
        return drawable;
    }
	
	/**
	 * Hook for subclasses, called once per beInflated after the view has been added. It is empty
	 * here.
	 */
	public void onFinishInflate() {
	}

	@Override
	public View getExactLockView() {
        return mView;
	}
	
	public void setContentView(int resLayoutId) {
		mContentViewId = resLayoutId;
	}
	
	public void setContentView(View v) {
        mView = v;
    }
	
	public void setHidden(boolean hidden) {}
	public void setAssociatedKeyguard(IKeyguardCtrl keyguardCtrl) {}
	public void handleAssociatedDown() {}
	public void handleAssociatedDrag(int dy) {}
	public void handleAssociatedEnd(boolean cancelled, int velocity) {}
	public void setKeyguardEnabled(boolean enabled) {}
	public boolean isDismissable() { return false; }
    public void goToWidget(int whichChild) {}
	public void showNextLockScreen() {}
	public void show() {}
	public void hide() {}
	public boolean isShowing() { return false; }
	public boolean isShowingAndNotHidden() { return false; }
	public void reset() {}
	public void cleanUp() {}
	public boolean isSecure() { return false; }
	public long getUserActivityTimeout() { return 0; }
	public void dismiss() {}
    public boolean canSlide() { return false; }
    public void verifyUnlock() {}
    public void dispatch(MotionEvent ev) {}
    public void launchCamera() {}
	public boolean isPlugApk() { return false; }
    public boolean isInputRestricted() { return false; }
	public void onFingerprintEvent(int eventId) {}
    public int keygaurdType() { return KEYGUARD_TYPE_APK; }
    public void setMotionVelocity(float velocity) {}
    /**
     * Hides the view without removing it from the container. onScreenTurnedOn makes it visible
     * again.
     */
    public void onRemoveWhenDouble() {mView.setVisibility(View.GONE);}
    public void setCurrentUser(int userId) {}
    public void setWallpaperController(IWallpaperCtrl wallpaperCtrl) {}
	public void showAssistant() {}
    public void checkNeedsInput() {}
    public void checkVisible() {}
	public void onDreamingStarted() {}
	public void onDreamingStopped() {}
    public void onBootCompleted() {}
    public void onScreenTurnedOn() {
		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
		}
	}
    public void onScreenTurnedOff() {}

	/**
	 * Returns a new callback instance on every call.
	 */
	public KeyguardUpdateMonitorCallback getKeyguardUpdateMonitorCallback() {
        return new KeyguardUpdateMonitorCallback();
	}
	
	/**
	 * A null component gives APP_TYPE_DEFAULT. A match with either dialer entry gives CALL, the
	 * conversation list gives MESSAGE and the camera activity gives CAMERA. Any other component
	 * gives APP_TYPE_INTENT. The checks run in this order, and each one parses its URI again on
	 * every call.
	 */
	public static int getActionFromCpName(ComponentName cpName) {
        if (cpName == null) {
            return APP_TYPE_DEFAULT;
        }
        if (componentNameEqual("intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;component="
                + "com.android.contacts/.activities.DialtactsActivity;end", cpName) ||
                componentNameEqual("intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;component="
                        + "com.android.dialer/.DialtactsActivity;end", cpName)) {
            return APP_TYPE_CALL;
        }
        if (componentNameEqual("intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;component="
                + "com.android.mms/.ui.ConversationList;end", cpName)) {
            return APP_TYPE_MESSAGE;
        }
        if (componentNameEqual("intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;component="
                + "com.oppo.camera/.Camera;end", cpName)) {
            return APP_TYPE_CAMERA;
        }
        return APP_TYPE_INTENT;
    }

    /**
     * intentUri holds a full intent URI. The result is true only when both the package and the
     * class parsed from it equal those of cpName. A URI that fails to parse or has no component
     * gives false.
     */
    private static boolean componentNameEqual(String intentUri, ComponentName cpName) {
        boolean result = false;
        try {
            // The class names are compared first. Because of &&, the URI is parsed the second
            // time, for the package comparison, only when the class names match.
            result = Intent.parseUri(intentUri, 0).getComponent()
                    .getClassName().equals(cpName.getClassName()) &&
                    Intent.parseUri(intentUri, 0).getComponent()
                            .getPackageName().equals(cpName.getPackageName());
        } catch (NullPointerException nullPointer) {

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }
}
