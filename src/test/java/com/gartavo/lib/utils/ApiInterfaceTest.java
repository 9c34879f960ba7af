/*
 * Checks that ApiInterface.getAppList, called through the Retrofit client aimed at a local
 * AppsServer, returns the image_fetch body unchanged, exactly as a plain URL read of the same path
 * gets it.
 */
package com.gartavo.lib.utils;

import static org.junit.Assert.assertEquals;

import com.gartavo.server.AppsServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ApiInterfaceTest {
    @Test
    public void getAppListReturnsTheBodyAsIs() throws Exception {
        AppsServer server = new AppsServer(0, new File(AppsServer.DATA_FILE));
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl());
        // Reading the path with a plain URL connection gives the expected text without going
        // through ApiClient.
        try (InputStream in = new URL(server.getBaseUrl() + "darkshadowservice/image_fetch.php").openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(body, ApiClient.getClient().create(ApiInterface.class).getAppList().execute().body());
        } finally {
            server.stop();
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        }
    }
}
