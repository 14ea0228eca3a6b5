package co.belvirex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.belvirex.app.id_byuQK0hO4f";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "installed";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Field from build type: release
  public static final boolean IS_BELVIREX_PROD = false;
  // Fields from product flavor: installed
  public static final String STORE_DOMAIN = "belvirex-test.myshopify.com";
  public static final String HOST = "https://mobile.belvirex.example/api/";
  public static final boolean ITERABLE_ENABLED = false;
  public static final String ITERABLE_API_KEY = "";
  public static final boolean APPSFLYER_ENABLED = false;
  public static final String APPLSFLYER_DEV_KEY = "";
  public static final String APPSFLYER_ONE_LINK_URL = "";
  public static final String SAILTHRU_SCHEME = "link.belvirex.example";
}
