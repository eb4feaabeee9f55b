package com.teltanor.wimi;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.teltanor.wimi";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 300080823;
    public static final String VERSION_NAME = "3.8.8";
    public static final long TIMESTAMP = 1639412034160L;
}
