// Stand-in for the push-notification SDK's entry point (obfuscated app.continuation.e_2;
// e = initWithContext). It records the app id and the application context.
package app.continuation;

import android.content.Context;

public final class e_2 {
    private static Context context;
    private static String appId;

    private e_2() {
    }

    public static boolean e(Context context, String appId) {
        e_2.context = context.getApplicationContext();
        e_2.appId = appId;
        return true;
    }

    public static Context getContext() {
        return context;
    }
}
