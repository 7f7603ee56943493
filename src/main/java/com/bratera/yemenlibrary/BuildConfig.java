package com.bratera.yemenlibrary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
