package com.ralneria;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
