/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served by any registry: only the
 * members the app calls. The privacy agreement and the coordinate type are only recorded; no key
 * is checked and nothing is loaded. As in the SDK, initialize() refuses to run before the privacy
 * agreement has been given.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile boolean agreePrivacy = false;

    private static volatile Context context;

    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("Baidu map SDK: setAgreePrivacy(context, true) must be called before initialize");
        }
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    /** Stand-in only: whether the privacy agreement was recorded (for tests). */
    public static boolean getAgreePrivacy() {
        return agreePrivacy;
    }

    /** Stand-in only: whether initialize() has run (for tests). */
    public static boolean isInitialized() {
        return context != null;
    }
}
