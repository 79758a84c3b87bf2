package it.dormefen.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.dormefen.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gms";
  public static final int VERSION_CODE = 206001000;
  public static final String VERSION_NAME = "2.6.1";
  public static final String FCM_SENDER_ID = "YOUR_FCM_SENDER_ID";
  public static final String ProductStage = "production";
  public static final String WANNAPAYT_ENV = "https://pcp.dravitro.com/pcp";
  public static final String WANNAPAYT_WALLET_NAME = "rg";
  public static final String SF_APP_ID = "YOUR_SF_APP_ID";
  public static final String SF_ACCESS_TOKEN = "YOUR_SF_ACCESS_TOKEN";
  public static final String SF_CLOUD_ENDPOINT = "https://marketing-cloud.example";
  public static final String SF_MARKETING_ID = "YOUR_SF_MARKETING_ID";
}
