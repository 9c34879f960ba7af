/*
 * Declares the SDK calls the app relies on: initialising with an Android context and app id,
 * logging in, and reaching the notifications and location managers. LoginHelper offers a
 * one-argument login that always sends a null token.
 */
package app.continuation;

import android.content.Context;

import com.onesignal.location.ILocationManager;
import com.onesignal.notifications.INotificationsManager;

import kotlin.jvm.internal.Intrinsics;

public interface OneSignalApi {
    boolean initWithContext(Context context, String appId);

    void login(String externalId, String token) throws Exception;

    abstract class LoginHelper {
        public static void loginWithExternalId(OneSignalApi oneSignalApi, String externalId) throws Exception {
            Intrinsics.checkNotNullParameter(externalId, "externalId");
            oneSignalApi.login(externalId, null);
        }
    }

    INotificationsManager getNotifications();

    ILocationManager getLocation();
}
