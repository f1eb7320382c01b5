package com.example.android.accelerometerplay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
