/*
 * Declares no members, so implementing it adds no behaviour.
 */
package com.android.keyguard.base;

public interface IMusicUpdate {
}
