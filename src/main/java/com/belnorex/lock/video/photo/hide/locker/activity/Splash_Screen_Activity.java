package com.belnorex.lock.video.photo.hide.locker.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belnorex.lock.video.photo.hide.locker.application.CustomFontApp;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

/**
 * Launcher screen: gathers ad consent, asks for the app open ad when ads may be requested, then
 * opens PIN setup on the first run and the PIN lock screen after that.
 */
public class Splash_Screen_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleMobileAdsConsentManager consentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        consentManager.gatherConsent(this, consentError -> {
            if (consentManager.canRequestAds()) {
                ((CustomFontApp) getApplication()).loadAd(this);
            }
            openNextScreen();
        });
    }

    private void openNextScreen() {
        if (SharedPref.getSharedPrefData(getApplicationContext(), SharedPref.oneTime).equals("1")) {
            startActivity(new Intent(this, PinLockScreenActivity.class));
        } else {
            startActivity(new Intent(this, SetLockPinActivity.class));
        }
        finish();
    }
}
