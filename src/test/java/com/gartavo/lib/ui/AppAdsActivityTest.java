/*
 * Runs AppAdsActivity under Robolectric against a local AppsServer, which each test starts on a
 * free port and names to ApiClient through a system property that is cleared afterwards. After
 * building the activity, a test waits with awaitReplies for its HTTP replies, then checks the
 * category tabs, each page's banner, grid and list, and the market links their clicks start; the
 * second test stops the server first to see the failure path.
 */
package com.gartavo.lib.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gartavo.lib.models.Application;
import com.gartavo.server.AppsServer;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ApiClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AppAdsActivityTest {
    private AppsServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 has the system choose a free port; getBaseUrl then reports the one actually
        // bound.
        server = new AppsServer(0, new File(AppsServer.DATA_FILE));
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /** Waits until the API client's calls have completed and runs their replies on the main looper, until no call is left. */
    public static void awaitReplies() throws InterruptedException {
        // The cast assumes the Retrofit client's call factory is an OkHttpClient, whose dispatcher
        // counts the calls still running.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        do {
            Semaphore idle = new Semaphore(0);
            // A new semaphore each round, released by the dispatcher when its running calls reach
            // zero; the wait below is capped at 10 seconds.
            calls.setIdleCallback(idle::release);
            if (calls.runningCallsCount() > 0) assertTrue("a call did not complete", idle.tryAcquire(10, TimeUnit.SECONDS));
            // Idling the main looper runs the reply callbacks, which may start further calls, so
            // the loop repeats until none is running.
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0);
    }

    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static Application item(ListView list, int position) {
        return (Application) list.getAdapter().getItem(position);
    }

    @Test
    public void showsATabPerCategoryWithBannerGridAndList() throws Exception {
        AppAdsActivity activity = Robolectric.buildActivity(AppAdsActivity.class).setup().get();
        assertEquals("More Apps", ((TextView) activity.findViewById(ViewIds.toolbarTitle)).getText().toString());
        ViewPager pager = activity.findViewById(ViewIds.viewPager);
        TabLayout tabs = activity.findViewById(ViewIds.tabLayout);
        awaitReplies();

        // the excluded categories 7 and 8 get no tab
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Games", "Tools", "Photo"};
        for (int i = 0; i < 3; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        // 10 apps: banner, 6 in the grid, 3 in the list
        View games = page(pager, 0);
        GridView grid = games.findViewById(ViewIds.appGrid);
        ListView list = games.findViewById(ViewIds.appList);
        assertEquals("Puzzle Game 1", ((TextView) games.findViewById(ViewIds.appName)).getText().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(6, grid.getAdapter().getCount());
        // Of the 10 apps, app 1 fills the banner, apps 2 to 7 the grid and apps 8 to 10 the list,
        // as the first grid and list names show.
        assertEquals("Puzzle Game 2", ((Application) grid.getAdapter().getItem(0)).getAppName());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Puzzle Game 8", item(list, 0).getAppName());
        assertEquals("A relaxing puzzle game", item(list, 2).getDescription());
        // WRAP_CONTENT and MATCH_PARENT are negative, so positive heights mean both views were
        // given explicit pixel heights.
        assertTrue(grid.getLayoutParams().height > 0 && list.getLayoutParams().height > 0);
        // The market URI ends with the package name of the app behind the clicked view.
        games.findViewById(ViewIds.installButton).performClick();
        assertEquals("market://details?id=com.example.puzzle.app1",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Builds the row for grid position 0, which holds app 2, with no view to reuse.
        grid.getAdapter().getView(0, null, grid).findViewById(ViewIds.installButton).performClick();
        assertEquals("market://details?id=com.example.puzzle.app2",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // 4 apps: banner and 3 in the list, no grid
        View tools = page(pager, 1);
        ListView toolList = tools.findViewById(ViewIds.appList);
        assertEquals("Tool 1", ((TextView) tools.findViewById(ViewIds.appName)).getText().toString());
        assertEquals(View.GONE, tools.findViewById(ViewIds.appGrid).getVisibility());
        assertEquals(3, toolList.getAdapter().getCount());
        assertEquals("Tool 2", item(toolList, 0).getAppName());
        tools.findViewById(ViewIds.bannerLayout).performClick();
        assertEquals("market://details?id=com.example.tool.app1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedCallLeavesTheScreenEmpty() throws Exception {
        // With the server stopped, the category request fails, and the screen must stay without an
        // adapter or tabs.
        server.stop();
        AppAdsActivity activity = Robolectric.buildActivity(AppAdsActivity.class).setup().get();
        awaitReplies();
        assertNull(((ViewPager) activity.findViewById(ViewIds.viewPager)).getAdapter());
        assertEquals(0, ((TabLayout) activity.findViewById(ViewIds.tabLayout)).getTabCount());
    }
}
