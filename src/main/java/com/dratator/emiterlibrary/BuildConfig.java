package com.dratator.emiterlibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.dratator.emiterlibrary";
    public static final String BUILD_TYPE = "release";
    public static final String ENVIRONMENT = "1";
    public static final String BASE_URL = "https://integration.example";
    public static final String VERSION = "1.7.0";
}
