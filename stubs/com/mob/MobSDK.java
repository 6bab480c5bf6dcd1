// Stand-in for MobSDK (not served by any registry): init keeps the app's context for the share platforms.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
