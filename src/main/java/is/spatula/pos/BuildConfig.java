package is.spatula.pos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "is.spatula.pos";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.0.0-cashier.71";

  public static final String API_BASE_URL = "https://api.pos-backend.example/api/v1/";

  public static final int VERSION_CODE = 71;
}
