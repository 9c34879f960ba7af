/*
 * Changes the app PIN in two steps through a PinView. The view starts in authenticate mode showing
 * the "old PIN" message. Once the old PIN is accepted, onAuthenticated switches it to setup mode
 * and clears the entry. onPinSet then shows a toast, tells the settings screen through
 * SettingActivity.instance, and finishes. Tapping the dots layout behaves like the back key.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.pinlock.PinView;

import java.util.ArrayList;

public class ChangePassActivity extends AppCompatActivity implements pinlockview.PinSetupListener, pinlockview.PinLockListener {

    Activity activity = this;
    ImageView backgroundImg;
    PinView pinView;
    RelativeLayout dotsLayout;
    /**
     * Each entry is looked up by the same index into pinDots in initViews, so both arrays must
     * stay ten long to match that loop.
     */
    int[] pinIds = {R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9, R.id.pin0};
    ArrayList selectedPins = new ArrayList();
    ImageView[] pinDots = new ImageView[10];
    public PinChangeListener settingsListener;

    /**
     * The entry, failure, cancel and mismatch callbacks take no action here.
     */
    @Override
    public void onPinEntered(String pin) {
    }

    // Old PIN verified: switch the pin view to setting a new PIN.
    @Override
    public void onAuthenticated() {
        // Setup mode is entered only after the old PIN is verified. Clearing the entry stops the
        // old digits from carrying into the new PIN.
        this.pinView.setModeSetup(this);
        this.pinView.clearEntry();
    }

    @Override
    public void onAuthenticationFailed() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPinSet(String pin) {
        Toast.makeText(this.activity, "Password changed successfully", Toast.LENGTH_SHORT).show();
        // The settings screen is reached through its static instance so it is told of the
        // change, just before this screen closes.
        this.settingsListener = SettingActivity.instance;
        this.settingsListener.onPinChangeDone();
        finish();
    }

    @Override
    public void onPinMismatch(String pin) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        initViews();
    }

    private void initViews() {
        this.backgroundImg = (ImageView) findViewById(R.id.backgroundImg);
        this.pinView = (PinView) findViewById(R.id.pinView);
        this.pinView.setMessage(getResources().getString(R.string.old_pin));
        // Authenticate mode comes first so the first PIN typed is checked as the current one.
        this.pinView.setModeAuthenticate(this);
        this.dotsLayout = (RelativeLayout) findViewById(R.id.relDot);

        for (int i = 0; i < 10; i++) {
            this.pinDots[i] = (ImageView) findViewById(this.pinIds[i]);
        }
        // Taps on the dots layout are routed to onBackPressed, so they leave the screen just as
        // the system back key does.
        this.dotsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChangePassActivity.this.onBackPressed();
            }
        });
    }

    /**
     * The settings screen receives this callback once, right after a new PIN is set and before
     * this activity finishes.
     */
    public interface PinChangeListener {
        void onPinChangeDone();
    }
}
