package com.calvofen.enginelock;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
