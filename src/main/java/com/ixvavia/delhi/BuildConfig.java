package com.ixvavia.delhi;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
