package com.talnolin.odishanews;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
