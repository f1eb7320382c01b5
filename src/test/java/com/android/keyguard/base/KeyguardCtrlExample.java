/*
 * Drives a ColorKeyguardCtrl the way a keyguard host would, on a landscape configuration, and
 * prints what it sees instead of asserting. Content and a printing ViewMediatorCallback proxy are
 * set before beInflated. The run then prints the screen size next to the lock view's size and
 * gravity, sends done and dial events to the host, toggles visibility, and prints the app type of
 * two component names.
 */
package com.android.keyguard.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The keyguard host's part, on a landscape screen: inflates a lock controller, then drives it.
 * Run with: mvn test -Dtest=KeyguardCtrlExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class KeyguardCtrlExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        ColorKeyguardCtrl ctrl = new ColorKeyguardCtrl(context);
        TextView content = new TextView(context);
        content.setText("Slide to unlock");
        ctrl.setContentView(content);
        // The callback has to be registered before keyguardDone and deliverIntent, because calls
        // made while none is set never reach the host.
        ctrl.setKeyguardDoneCallback((ViewMediatorCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ViewMediatorCallback.class},
                (proxy, method, args) -> {
                    System.out.println("host <- " + method.getName() + Arrays.toString(args));
                    return null;
                }));

        FrameLayout container = new FrameLayout(context);
        ctrl.beInflated(context, container, IKeyguardCtrl.KEYGUARD_EVERYTHING);
        // The screen size is printed in landscape so it can be compared with the lock view size,
        // which is expected to be portrait: width is the shorter side.
        System.out.println("screen " + context.getResources().getDisplayMetrics().widthPixels + "x"
                + context.getResources().getDisplayMetrics().heightPixels);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) ctrl.getExactLockView().getLayoutParams();
        System.out.println("lock view " + params.width + "x" + params.height + ", at the bottom: "
                + (params.gravity == Gravity.BOTTOM));

        // The proxy should print this as keyguardDone[true, 0], since the controller adds true
        // ahead of the given value.
        ctrl.keyguardDone(0);
        ctrl.deliverIntent(new Intent(Intent.ACTION_DIAL));
        ctrl.onRemoveWhenDouble();
        System.out.println("after onRemoveWhenDouble: " + visibility(ctrl.getExactLockView()));
        ctrl.onScreenTurnedOn();
        System.out.println("after onScreenTurnedOn: " + visibility(ctrl.getExactLockView()));

        System.out.println("dialer -> " + ColorKeyguardCtrl.getActionFromCpName(new ComponentName(
                "com.android.dialer", "com.android.dialer.DialtactsActivity")));
        System.out.println("other -> " + ColorKeyguardCtrl.getActionFromCpName(
                new ComponentName("com.example.notes", "com.example.notes.Main")));
    }

    /**
     * Any state other than VISIBLE, INVISIBLE included, is reported as "GONE".
     */
    private static String visibility(View view) {
        return view.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE";
    }
}
