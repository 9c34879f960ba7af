package app.continuation;

import android.content.Context;

import cd.l_2;

import com.onesignal.notifications.n_2;

public interface OneSignalApi {
    boolean initWithContext(Context context, String appId);

    void login(String externalId, String token) throws Exception;

    abstract class LoginHelper {
        /**
         * Logs in with only an external id; the token argument is always null.
         */
        public static void loginWithExternalId(OneSignalApi oneSignalApi, String externalId) throws Exception {
            l_2.e(externalId, "externalId");
            oneSignalApi.login(externalId, null);
        }
    }

    n_2 getNotifications();

    com.onesignal.location.a_2 getLocation();
}
