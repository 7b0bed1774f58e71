package com.alteza.beatstar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alteza.beatstar";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1937008543;
  public static final String VERSION_NAME = "36.0.0.8543";
}
