/*
 * Starts an AppsServer before each test, points ApiClient at it through a system property, and
 * launches MainActivity to check the install count it reports: one request carrying the app's
 * name, package, account key and a JPEG icon, recorded in shared preferences so a second launch
 * sends none. With the server stopped, the preference stays unset.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import static com.gartavo.lib.ui.AppAdsActivityTest.awaitReplies;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.gartavo.server.AppsServer;

import java.io.File;
import java.util.Base64;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import api.ApiClient;
import api.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class InstallCountTest {
    private AppsServer server;

    @Before
    public void startServer() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // the shared storage a device has mounted
        server = new AppsServer(0, new File(AppsServer.DATA_FILE));
        server.start();
        // The property is set before any activity is built, and stopServer clears it so it does
        // not carry into other tests.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    private static String installed() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_NAME, 0);
        return preferences.getString(AppConstants.PREF_KEY_INSTALLED, "");
    }

    @Test
    public void startSendsTheInstallCountOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitReplies();
        assertEquals(AppConstants.PREF_VALUE_INSTALLED, installed());
        assertEquals(1, server.getInstallCounts().size());
        Map<String, String> count = server.getInstallCounts().get(0);
        assertEquals(activity.getString(R.string.app_name), count.get("app_name"));
        assertEquals(activity.getPackageName(), count.get("package_name"));
        assertEquals(AppConstants.APP_KEY, count.get("app_acc_id"));
        // The MIME decoder accepts the line breaks a wrapped Base64 string may contain; 0xFF 0xD8
        // is the JPEG start-of-image marker.
        byte[] icon = Base64.getMimeDecoder().decode(count.get("app_icon"));
        assertTrue(icon.length > 2 && icon[0] == (byte) 0xFF && icon[1] == (byte) 0xD8); // JPEG

        // A second launch finds PREF_VALUE_INSTALLED already stored, and the server's list stays
        // at one entry.
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitReplies();
        assertEquals(1, server.getInstallCounts().size());
    }

    @Test
    public void failedCallLeavesThePreferenceEmpty() throws Exception {
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitReplies();
        assertEquals("", installed());
    }
}
