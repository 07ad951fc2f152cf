package com.daldalio.android;

public final class Manifest {
  public static final class permission {
    /**
     * Permission string named under the application id com.daldalio.android.
     */
    public static final String JPUSH_MESSAGE="com.daldalio.android.permission.JPUSH_MESSAGE";
  }
}
