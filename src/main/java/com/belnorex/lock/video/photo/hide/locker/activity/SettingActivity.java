/*
 * Runs the lock's settings screen. It shows the slide-show delay and vibrate preferences stored in
 * SharedPref, opens the change-PIN and change-question screens, links to the app's store listing,
 * and offers the ads privacy form when the consent manager says it is required. Banner and
 * interstitial ads are requested only if GoogleMobileAdsConsentManager allows ads. The banner
 * placeholder is hidden once the banner loads or fails, or straight away when ads are not allowed.
 * onCreate publishes this activity through the static instance field as a PinChangeListener.
 * onPinChangeDone then shows the interstitial preloaded in onCreate, and that ad is cleared after
 * it is dismissed or fails to show.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.FormError;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

public class SettingActivity extends AppCompatActivity implements ChangePassActivity.PinChangeListener
{
    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show.
     * Loading happens only from onCreate, so each created screen shows at most one interstitial.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Stays visible only until the banner request finishes, whether it succeeds or fails.
     */
    private LinearLayout adPlaceholder;
    private LinearLayout privacyLayout ;
    Switch vibrateSwitch;
    TextView intervalText;
    Activity activity = this;
    // Latest created instance, notified when the PIN has been changed
    public static ChangePassActivity.PinChangeListener instance;
    /**
     * Must follow setSupportActionBar, because getSupportActionBar returns the bar that call
     * installs. Taps on the home arrow reach onOptionsItemSelected.
     */
    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        tvToolbarTitle.setText("Setting");
    }
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. The result arrives later on one of the two
        // callbacks, not as a return value.
        InterstitialAd.load(this, getResources().getString(R.string.Change_Password_Interstitial_Placement), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                onInterstitialLoaded(ad);
            }

            // Stores the ad and attaches a full-screen callback that empties the field again, so a
            // used or broken ad is never shown a second time.
            public void onInterstitialLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_for_lock);
        instance=this;

        setupToolbar();

        vibrateSwitch = findViewById(R.id.switchVibrate);
        intervalText = findViewById(R.id.txtintervaltime);
        // Shows the raw stored text with a suffix: a stored "5" appears as "5 seconds". The text
        // is set only here, so a value saved from the delay dialog appears the next time this
        // screen is created.
        intervalText.setText(SharedPref.getSharedPrefData(getApplicationContext(), "timeDelay") + " seconds");
        privacyLayout = findViewById(R.id.ll_privacy);
        // The privacy entry is shown only when the consent manager reports that privacy options
        // are required.
        if (GoogleMobileAdsConsentManager.getInstance(this).isPrivacyOptionsRequired()) {
            privacyLayout.setVisibility(View.VISIBLE);

        }else {
            privacyLayout.setVisibility(View.GONE);
        }
        privacyLayout.setOnClickListener(new View.OnClickListener() {

            private void showError(FormError formError) {
                if (formError != null) {
                    Toast.makeText(SettingActivity.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClick(View view) {

                // The form's completion callback goes to showError, which raises a toast only when
                // an error object is present.
                GoogleMobileAdsConsentManager.getInstance(SettingActivity.this).showPrivacyOptionsForm(SettingActivity.this, formError -> showError(formError));
            }
        });

        adView = findViewById(R.id.adView);
        adPlaceholder = findViewById(R.id.ad_view_placeholder);
        // Without consent to request ads, no banner is loaded and the placeholder is hidden at
        // once.
        if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // On failure only the placeholder is hidden, and the banner keeps whatever
                    // visibility the layout gives it.
                    adPlaceholder.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    adPlaceholder.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {

                }
            });
        }else {
            adPlaceholder.setVisibility(View.GONE);
        }


        // Only the exact value "1" checks the switch. Any other stored value, such as "0", leaves
        // it off.
        if (SharedPref.getSharedPrefData(getApplicationContext(), "vibrate").equals("1"))
        {
            vibrateSwitch.setChecked(true);
        }
        else
        {
            vibrateSwitch.setChecked(false);
        }

        // The listener is attached after the initial state is set, so loading the saved value does
        // not write it straight back.
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                    SharedPref.setSharedPrefData(getApplicationContext(), "vibrate", "1");
                else
                    SharedPref.setSharedPrefData(getApplicationContext(), "vibrate", "0");

            }
        });
        // The interstitial is preloaded now so it is ready by the time onPinChangeDone asks for
        // it.
        if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
            loadInterstitialAd();

        }
    }
    /**
     * Does nothing while no ad is loaded. Otherwise it shows a full-screen "Loading Ads" dialog,
     * waits 1000 ms, closes the dialog through Constants.dismissWithCheck and then shows the ad.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            progressDialog.setMessage("Loading Ads");
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.dismissWithCheck(progressDialog);
                    interstitialAd.show(SettingActivity.this);

                }
            }, 1000);
        }
    }




    /**
     * The View parameter gives the signature Android requires for a click handler named in a
     * layout.
     */
    public void btnChangePin(View view)
    {
        startActivity(new Intent(activity, ChangePassActivity.class));
    }

    public void btnChangeQuestion(View view)
    {
        startActivity(new Intent(activity, ChangeQuestionActivity.class));
    }

    public void btnChangeSlideDelay(View view)
    {
        final AlertDialog popupDialog;
        // The content is given as a layout id, and AlertDialog inflates it only when shown. That
        // is why show() comes before the findViewById calls on the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setTitle("Slide show delay (Seconds)").setView(R.layout.layout_change_slide_delay);
        popupDialog = dialogBuilder.create();
        popupDialog.show();
        final EditText delayInput = popupDialog.findViewById(R.id.txtDelaySecond);
        Button setButton = popupDialog.findViewById(R.id.btnSet);
        delayInput.setText(SharedPref.getSharedPrefData(getApplicationContext(), "timeDelay"));
        delayInput.setSelection(delayInput.getText().length());
        setButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Empty input gets "Required". Text that parses to a number from 0 to 60 inclusive
                // is saved and closes the dialog; "2.5" is accepted, while "75" or "-1" keep the
                // dialog open with a range error.
                if (!delayInput.getText().toString().isEmpty())
                {
                    float seconds;
                    try
                    {
                        seconds = Float.parseFloat(delayInput.getText().toString());
                    }
                    catch (NumberFormatException e)
                    {
                        // Such as "." alone: it counts as out of range
                        seconds = -1;
                    }
                    if (seconds >= 0 && seconds <= 60)
                    {
                        // Saves the typed text, not the parsed float, so "007" is stored as "007".
                        SharedPref.setSharedPrefData(getApplicationContext(), "timeDelay", delayInput.getText().toString());
                        popupDialog.dismiss();
                    }
                    else
                    {
                        delayInput.setError("0 - 60 seconds");
                        delayInput.requestFocus();
                    }
                }
                else
                {
                    delayInput.setError("Required");
                    delayInput.requestFocus();
                }
            }
        });
    }

    public void btnUpdate(View view)
    {
        // Tries the store app's market link first. If no activity can handle it, the catch opens
        // the same listing as a web page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        // With these flags the store opens as a separate document and task and is not kept in this
        // app's history.
        goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try
        {
            startActivity(goMarket);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            // The toolbar home arrow behaves like the Back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume. The null check covers cases where the view was never assigned.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy()
    {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
            // Back simply closes this screen.
            finish();
    }

    @Override
    public void onPinChangeDone() {
        // Called after the PIN has been changed and shows the interstitial preloaded in onCreate,
        // if there is one.
        showInterstitialAd();
    }
}
