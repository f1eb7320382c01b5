package com.android.keyguard.base;

/**
 * Callback that a lock controller hands to the keyguard host through
 * IKeyguardCtrl.getKeyguardUpdateMonitorCallback.
 */
public class KeyguardUpdateMonitorCallback {
}
