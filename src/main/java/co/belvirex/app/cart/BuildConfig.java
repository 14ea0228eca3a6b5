package co.belvirex.app.cart;

public final class BuildConfig {
    public final static String APPLICATION_ID = "co.belvirex.app.id_byuQK0hO4f";
    public final static boolean DEBUG = false;
    public final static String FLAVOR = "installed";
    public final static String BUILD_TYPE = "release";
}
