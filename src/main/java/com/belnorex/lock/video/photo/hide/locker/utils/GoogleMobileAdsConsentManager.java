/*
 * Wraps the User Messaging Platform consent information in one shared instance that is created on
 * first use. gatherConsent first asks for updated consent information, then loads and shows the
 * consent form only when it is required. It passes the listener the error from whichever step
 * ended the process, or null when neither step failed. canRequestAds and isPrivacyOptionsRequired
 * read the consent state as it was last updated, so their answers are meaningful once
 * gatherConsent has reported back. showPrivacyOptionsForm opens the form the user can use to
 * change the choice later.
 */
package com.belnorex.lock.video.photo.hide.locker.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class GoogleMobileAdsConsentManager {
    private final ConsentInformation consentInformation;

    // Interface for callbacks when consent status has been collected.
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    // Instance of ConsentManager.
    private static GoogleMobileAdsConsentManager instance;
    /**
     * This method is not synchronized, and the context is used only on the first call. Later calls
     * return the existing instance whatever context they pass.
     */
    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    private GoogleMobileAdsConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    // Check if ads can be requested.
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    // Check if privacy options is required.
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    // Function to start the consent gathering process.
    public void gatherConsent(
            Activity activity, OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {
        // No options are set on the request, so the library defaults apply.
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().build();

        // Each gatherConsent call reaches the listener through one of two paths: the form step
        // after a successful update, or the failure callback of the update itself.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> {
                                // Consent has been gathered.
                                onConsentGatheringCompleteListener.consentGatheringComplete(loadAndShowError);
                            });
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError);
                });
    }

    // Function to show privacy options form.
    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }
}
