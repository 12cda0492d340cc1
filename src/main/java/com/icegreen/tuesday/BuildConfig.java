package com.icegreen.tuesday;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
