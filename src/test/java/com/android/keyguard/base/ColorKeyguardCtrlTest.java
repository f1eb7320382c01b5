/*
 * Exercises ColorKeyguardCtrl under Robolectric against a plain FrameLayout acting as the host
 * container. Content given as a View or as a layout id is attached by beInflated, sized as a full
 * portrait screen at the bottom, and onFinishInflate must run only after that attachment. Other
 * tests check that keyguardDone and deliverIntent reach a ViewMediatorCallback only after
 * setKeyguardDoneCallback, how getExtraWallpaper picks between a resource id and a drawable, how
 * visibility toggles, and how component names map to app types. JUnit builds a new instance for
 * each test, so every test starts with its own controller, container and call log.
 */
package com.android.keyguard.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvofen.enginelock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorKeyguardCtrlTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final FrameLayout mContainer = new FrameLayout(mContext);
    /**
     * Each entry is the method name followed by Arrays.toString of its arguments, such as
     * "keyguardDone[true, 3]", so whole call sequences can be compared with one assertEquals.
     */
    private final List<String> mCalls = new ArrayList<String>();
    /** Set by onFinishInflate: whether the lock view was already in the container. */
    private boolean mInContainerOnFinish;

    /**
     * The override samples the lock view's parent at the moment onFinishInflate runs, which lets
     * the tests prove that beInflated adds the view to the container before it calls
     * onFinishInflate.
     */
    private final ColorKeyguardCtrl mCtrl = new ColorKeyguardCtrl(mContext) {
        @Override
        public void onFinishInflate() {
            mInContainerOnFinish = getExactLockView().getParent() == mContainer;
        }
    };

    /**
     * A dynamic proxy that records every ViewMediatorCallback call and returns null; returning
     * null is only valid for void or object return types, because a primitive return would fail
     * when the proxy unboxes it.
     */
    private ViewMediatorCallback recordingHost() {
        return (ViewMediatorCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ViewMediatorCallback.class},
                (proxy, method, args) -> {
                    mCalls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
    }

    /** Checks the lock view's params: full screen in portrait, at the bottom. */
    private void assertPortraitAtBottom(View lockView) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lockView.getLayoutParams();
        // Width is the shorter display side and height the longer, so on a landscape screen of
        // 800x480 the expected params are 480 wide and 800 tall.
        assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels), params.width);
        assertEquals(Math.max(metrics.widthPixels, metrics.heightPixels), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
    }

    @Test
    public void beInflatedAddsTheViewFullScreenAtTheBottom() {
        TextView content = new TextView(mContext);
        content.setId(7);
        mCtrl.setContentView(content);

        // A return of 0 is what the test expects when inflation succeeds.
        assertEquals(0, mCtrl.beInflated(mContext, mContainer, IKeyguardCtrl.KEYGUARD_EVERYTHING));

        assertSame(content, mContainer.getChildAt(0));
        assertSame(content, mCtrl.getExactLockView());
        // Lookup by id 7 finds the content itself, because the id was set on the root view rather
        // than on a child.
        assertSame(content, mCtrl.findViewById(7));
        assertTrue(mInContainerOnFinish);
        assertPortraitAtBottom(content);
    }

    @Test
    @Config(qualifiers = "land")
    public void layoutIdReplacesTheViewAndStaysPortraitOnALandscapeScreen() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Confirms that the "land" qualifier really gives a screen wider than tall; otherwise the
        // portrait check below would prove nothing.
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        mCtrl.setContentView(new View(mContext));
        // The layout id set second replaces the earlier View, so the inflated TextView from
        // simple_list_item_1 must become the lock view.
        mCtrl.setContentView(android.R.layout.simple_list_item_1);

        mCtrl.beInflated(mContext, mContainer, IKeyguardCtrl.KEYGUARD_EVERYTHING);

        View lockView = mCtrl.getExactLockView();
        assertTrue(lockView instanceof TextView);
        assertSame(lockView, mCtrl.findViewById(android.R.id.text1));
        assertSame(lockView, mContainer.getChildAt(0));
        assertTrue(mInContainerOnFinish);
        assertPortraitAtBottom(lockView);
    }

    @Test
    public void doneAndIntentsReachTheHostOnlyOnceRegistered() {
        // Calls made before any callback is registered must be dropped without throwing, which
        // leaves mCalls empty.
        mCtrl.keyguardDone(3);
        mCtrl.deliverIntent(new Intent("before"));
        assertTrue(mCalls.isEmpty());

        mCtrl.setKeyguardDoneCallback(recordingHost());
        mCtrl.keyguardDone(3);
        Intent intent = new Intent("after");
        mCtrl.deliverIntent(intent);

        // keyguardDone(3) reaches the host as keyguardDone(true, 3), followed by the same Intent
        // instance.
        assertEquals(Arrays.asList("keyguardDone[true, 3]", "deliverIntent[" + intent + "]"), mCalls);
    }

    @Test
    public void extraWallpaperPrefersTheResourceIdThenTheDrawable() {
        assertNull(mCtrl.getExtraWallpaper());

        Drawable drawable = new ColorDrawable(0xff000000);
        mCtrl.setBackground(drawable);
        assertSame(drawable, mCtrl.getExtraWallpaper());

        // The earlier drawable is still set, yet the result becomes a BitmapDrawable decoded from
        // the resource, so the resource id wins.
        mCtrl.setBackground(R.drawable.unlock_card_thumb);
        assertTrue(mCtrl.getExtraWallpaper() instanceof BitmapDrawable);
    }

    @Test
    public void removeWhenDoubleHidesAndScreenOnShows() {
        mCtrl.setContentView(new View(mContext));
        mCtrl.beInflated(mContext, mContainer, IKeyguardCtrl.KEYGUARD_EVERYTHING);

        // Hides the view with GONE, then onScreenTurnedOn shows it again.
        mCtrl.onRemoveWhenDouble();
        assertEquals(View.GONE, mCtrl.getExactLockView().getVisibility());
        mCtrl.onScreenTurnedOn();
        assertEquals(View.VISIBLE, mCtrl.getExactLockView().getVisibility());
    }

    @Test
    public void actionFromComponentName() {
        // A null component gives APP_TYPE_DEFAULT. ComposeMessage shares its package with
        // ConversationList but maps to APP_TYPE_INTENT, so the class name decides the type and not
        // only the package; unknown components also fall back to APP_TYPE_INTENT.
        assertEquals(IKeyguardCtrl.APP_TYPE_DEFAULT, ColorKeyguardCtrl.getActionFromCpName(null));
        assertEquals(IKeyguardCtrl.APP_TYPE_CALL, ColorKeyguardCtrl.getActionFromCpName(new ComponentName(
                "com.android.contacts", "com.android.contacts.activities.DialtactsActivity")));
        assertEquals(IKeyguardCtrl.APP_TYPE_CALL, ColorKeyguardCtrl.getActionFromCpName(
                new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity")));
        assertEquals(IKeyguardCtrl.APP_TYPE_MESSAGE, ColorKeyguardCtrl.getActionFromCpName(
                new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList")));
        assertEquals(IKeyguardCtrl.APP_TYPE_CAMERA, ColorKeyguardCtrl.getActionFromCpName(
                new ComponentName("com.oppo.camera", "com.oppo.camera.Camera")));
        assertEquals(IKeyguardCtrl.APP_TYPE_INTENT, ColorKeyguardCtrl.getActionFromCpName(
                new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessage")));
        assertEquals(IKeyguardCtrl.APP_TYPE_INTENT, ColorKeyguardCtrl.getActionFromCpName(
                new ComponentName("com.example.notes", "com.example.notes.Main")));
    }
}
