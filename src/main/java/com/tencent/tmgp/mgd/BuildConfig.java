package com.tencent.tmgp.mgd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
