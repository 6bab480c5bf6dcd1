// Stand-in for MobSDK (not served by any registry): init only records that it was called.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static volatile boolean initialised;

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
