package com.RenteTix.netphone;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
