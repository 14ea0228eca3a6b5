package co.belvirex.app.smsoptin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "co.belvirex.app.id_byuQK0hO4f";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "installed";
}
