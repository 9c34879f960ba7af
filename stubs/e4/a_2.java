// Stand-in for the Google Mobile Ads SDK's InterstitialAd under its obfuscated name e4.a_2
// (b = load, c = setFullScreenContentCallback, e = show). Every load reports "no fill" to the
// callback, posted to the main looper, so no instance is ever handed out.
package e4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import r3.g_2;
import r3.k_2;
import r3.l_2;

public abstract class a_2 {
    public static void b(Context context, String adUnitId, g_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.a(l_2.noFill()));
    }

    public abstract void c(k_2 callback);

    public abstract void e(Activity activity);
}
