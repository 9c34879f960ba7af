// Stand-in for the push-notification SDK's entry point. initWithContext records the app id and
// the application context.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private static Context context;
    private static String appId;

    private OneSignal() {
    }

    public static boolean initWithContext(Context context, String appId) {
        OneSignal.context = context.getApplicationContext();
        OneSignal.appId = appId;
        return true;
    }

    public static Context getContext() {
        return context;
    }
}
