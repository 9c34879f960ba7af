package com.belnorex.lock.video.photo.hide.locker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class About_UsTest {

    /**
     * setup() takes the activity through create, start and resume, so the views are populated when
     * it returns.
     */
    private About_Us open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), About_Us.class).putExtra("id", id);
        return Robolectric.buildActivity(About_Us.class, intent).setup().get();
    }

    private String title(About_Us activity) {
        return ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString();
    }

    /** The page the screen's WebView loaded, read from the app's assets. */
    private static String loadedPage(About_Us activity) throws IOException {
        String url = shadowOf((WebView) activity.findViewById(R.id.weblock)).getLastLoadedUrl();
        try (InputStream page = activity.getAssets().open(url.replace("file:///android_asset/", ""))) {
            return new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutShowsVersionAndUpdateOpensStore() throws Exception {
        About_Us activity = open("1");
        assertEquals("About Us", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linAbout).getVisibility());
        // The expected text comes from the installed package's versionName, so the check holds
        // whatever version is built.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // The toolbar's home item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateFallsBackToWebStoreWithoutStoreApp() {
        About_Us activity = open("1");
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true); // only the browser is installed
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void helpAndPrivacyLoadTheirPages() throws Exception {
        About_Us help = open("2");
        assertEquals("Help", title(help));
        assertEquals(View.GONE, help.findViewById(R.id.about).getVisibility());
        // Help loads a fixed asset URL, while Privacy's URL is read from the privacy_url string
        // resource.
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.weblock)).getLastLoadedUrl());
        assertTrue(loadedPage(help).contains("<title>Help</title>"));

        About_Us privacy = open("3");
        assertEquals("Privacy", title(privacy));
        assertEquals(privacy.getString(R.string.privacy_url), shadowOf((WebView) privacy.findViewById(R.id.weblock)).getLastLoadedUrl());
        assertTrue(loadedPage(privacy).contains("<title>Privacy</title>"));
    }
}
