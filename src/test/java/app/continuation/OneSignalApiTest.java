/*
 * Tests LoginHelper against a hand-written OneSignalApi whose login records "externalId/token"
 * strings and whose other members return fixed values.
 */
package app.continuation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OneSignalApiTest {
    private final List<String> logins = new ArrayList<>();

    private final OneSignalApi api = new OneSignalApi() {
        @Override
        public boolean initWithContext(Context context, String appId) {
            return true;
        }

        @Override
        public void login(String externalId, String token) {
            logins.add(externalId + "/" + token);
        }

        @Override
        public com.onesignal.notifications.INotificationsManager getNotifications() {
            return null;
        }

        @Override
        public com.onesignal.location.ILocationManager getLocation() {
            return null;
        }
    };

    @Test
    public void loginWithExternalIdLogsInWithoutToken() throws Exception {
        // The first call logs in with a null token, recorded as "user-7/null". The null id throws
        // NullPointerException before reaching login, so exactly one entry is recorded.
        OneSignalApi.LoginHelper.loginWithExternalId(api, "user-7");
        assertThrows(NullPointerException.class, () -> OneSignalApi.LoginHelper.loginWithExternalId(api, null));
        assertEquals(List.of("user-7/null"), logins);
    }
}
