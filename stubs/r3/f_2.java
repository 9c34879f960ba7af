// Stand-in for the Google Mobile Ads SDK's AdLoader under its obfuscated name r3.f_2
// (a_2 = AdLoader.Builder with b = forNativeAd, c = withAdListener, a = build; a(g_2) = loadAd).
// Every load reports "no fill" to the listener, posted to the main looper.
package r3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class f_2 {
    private final d_2 adListener;

    f_2(d_2 adListener) {
        this.adListener = adListener;
    }

    public void a(g_2 adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.e(l_2.noFill());
            }
        });
    }

    public static class a_2 {
        private d_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 b(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public a_2 c(d_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public f_2 a() {
            return new f_2(adListener);
        }
    }
}
