package com.belnorex.lock.video.photo.hide.locker.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.activity.Splash_Screen_Activity;
import com.belnorex.lock.video.photo.hide.locker.utils.FontsOverride;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;
import com.onesignal.OneSignal;

import java.util.Date;


/**
 * Application that registers itself as both activity lifecycle callback and process lifecycle
 * observer. The first tracks which activity is on screen. The second shows an app open ad whenever
 * the whole app comes back to the foreground.
 */
public class CustomFontApp extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * The most recently started activity. It is not updated while an ad is showing, so it keeps
     * pointing at an app screen rather than the ad's own screen.
     */
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    /**
     * Delegates to the manager, which is only created in onCreate, so this must not be called
     * before that.
     */
    public void loadAd(@NonNull Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Process-level start, which fires when the app as a whole enters the foreground. No ad is
     * shown over the splash screen.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // Show the ad (if available) when the app moves to foreground.
        if (!(currentActivity instanceof Splash_Screen_Activity)) {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {

        /**
         * Holds at most one loaded ad. It is cleared after it is dismissed or fails to show, so
         * the same ad is never shown twice.
         */
        private AppOpenAd appOpenAd = null;
        /**
         * Stops overlapping load requests. Both load callbacks reset it, so a failed load does not
         * block later ones.
         */
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        private long loadTime = 0;

        /**
         * Constructor.
         */
        public AppOpenAdManager() {}

        /** Request an ad. */
        private void loadAd(@NonNull Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    getString(R.string.admob_app_open_placement),
                    request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // Wall-clock milliseconds, checked against the freshness window in
                            // isAdAvailable.
                            loadTime = (new Date()).getTime();

                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /** Check if ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // With numHours 4 the limit is 14,400,000 ms. An ad loaded 3 h 59 min ago passes, and
            // one loaded exactly 4 h ago does not.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            return (dateDifference < (DateUtils.HOUR_IN_MILLIS * numHours));
        }

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            // A loaded ad only counts as available for 4 hours after loading.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Show the ad if one isn't already showing.
         */
        private void showAdIfAvailable(@NonNull Activity activity) {
            // Overload for callers that need no completion notice.
            showAdIfAvailable(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        private void showAdIfAvailable(
                @NonNull Activity activity,
                @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The listener is called even when nothing is shown, so callers always get a
                // completion.
                onShowAdCompleteListener.onShowAdComplete();
                GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                        GoogleMobileAdsConsentManager.getInstance(activity);
                // Load a new ad if the user can request ads.
                if (googleMobileAdsConsentManager.canRequestAds()) {
                    loadAd(currentActivity);
                }
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            // The callback must be attached before show() so that dismissal and failure are both
            // handled.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();
                            GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                                    GoogleMobileAdsConsentManager.getInstance(activity);
                            // Load a new ad if the user can request ads.
                            if (googleMobileAdsConsentManager.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: "
                                    + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();
                            GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                                    GoogleMobileAdsConsentManager.getInstance(activity);
                            // Load a new ad if the user can request ads.
                            if (googleMobileAdsConsentManager.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show() so that onActivityStarted for the ad's screen leaves
            // currentActivity alone, and the ad is not shown again while it is up.
            isShowingAd = true;
            // Show the ad.
            appOpenAd.show(activity);
        }
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Keeps currentActivity on an app screen while the ad is up.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Must exist before any activity starts, because onActivityStarted and onStart both
        // dereference it. Application.onCreate completes before the first activity is created.
        appOpenAdManager = new AppOpenAdManager();

        // Runs once at startup so the font override is in place before any screen inflates text.
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/Nirmala.ttf");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            // setVmPolicy replaces the whole VM policy with this one, which only configures file
            // URI exposure detection.
            StrictMode.setVmPolicy(builder.build());
        }

        OneSignal.initWithContext(this, "YOUR_APP_ID");
    }
}
