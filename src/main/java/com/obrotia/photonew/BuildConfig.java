package com.obrotia.photonew;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
