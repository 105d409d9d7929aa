package com.torsatra.sanguo.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
