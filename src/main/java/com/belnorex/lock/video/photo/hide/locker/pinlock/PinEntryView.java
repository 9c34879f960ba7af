/*
 * Collects a four-digit PIN from addDigit and lights one dot per digit. On the fourth digit the
 * buffer and dots are cleared, and the PIN goes to checkAuthentication or checkSetup depending on
 * setupMode. Authentication compares it with the stored pinLock and reports to the lock listener,
 * vibrating on a wrong PIN when the vibrate setting is "1". Setup holds the first entry in
 * firstPin and stores the PIN only when a second entry matches it. The listener for the current
 * mode must be set before a fourth digit arrives.
 */
package com.belnorex.lock.video.photo.hide.locker.pinlock;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import pinlockview.PinLockListener;
import pinlockview.PinSetupListener;

/**
 * Shows the message and one dot per typed digit. Once the PIN is complete it is checked against
 * the stored "pinLock" (authentication mode), or taken twice and stored (setup mode).
 */
public class PinEntryView extends LinearLayout {

    /**
     * Must equal the number of dots found in onFinishInflate, because addDigit lights dots[length
     * - 1] up to this length.
     */
    private static final int PIN_LENGTH = 4;

    private TextView msgText;
    private PinImageView[] dots;
    private final StringBuilder entry = new StringBuilder();

    private boolean setupMode;
    // The first of the two setup entries, null while none is in.
    private String firstPin;

    private PinLockListener lockListener;
    private PinSetupListener setupListener;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        msgText = findViewById(R.id.txtPinMsg);
        // Looked up after inflation completes, when the child views with these ids exist.
        dots = new PinImageView[]{findViewById(R.id.dot1), findViewById(R.id.dot2), findViewById(R.id.dot3), findViewById(R.id.dot4)};
    }

    public void setMsg(String message) {
        msgText.setText(message);
    }

    public void setModeAuthenticate() {
        setupMode = false;
    }

    public void setModeSetup() {
        setupMode = true;
        // Entering setup mode drops any half-finished first entry.
        firstPin = null;
        setMsg("Set a new PIN");
    }

    public void setupAuthenticationListener(PinLockListener listener) {
        lockListener = listener;
    }

    public void setSetupListener(PinSetupListener listener) {
        setupListener = listener;
    }

    /**
     * In setup mode this leaves firstPin alone, so a setup that is halfway through keeps its first
     * entry.
     */
    public void clearEntry() {
        entry.setLength(0);
        resetDots();
        if (!setupMode && lockListener != null) {
            lockListener.onCancelled();
        }
    }

    /**
     * Called by the keyboard for every key press.
     */
    public void addDigit(int digit) {
        entry.append(digit);
        dots[entry.length() - 1].setSelected(true);
        if (entry.length() < PIN_LENGTH) {
            return;
        }
        String pin = entry.toString();
        // Cleared before the check, so the dots are empty when a listener reacts and the next key
        // press starts a new PIN.
        entry.setLength(0);
        resetDots();
        if (setupMode) {
            checkSetup(pin);
        } else {
            checkAuthentication(pin);
        }
    }

    private void resetDots() {
        for (PinImageView dot : dots) {
            dot.setSelected(false);
            dot.reset();
        }
    }

    private void checkAuthentication(String pin) {
        lockListener.onPinEntered(pin);
        // pin is the receiver of equals, so if no PIN is stored, equals gets null and every entry
        // counts as wrong.
        if (pin.equals(SharedPref.getSharedPrefData(getContext(), SharedPref.pinLock))) {
            lockListener.onPinAuthenticated();
            lockListener.onAuthenticated();
        } else {
            setMsg("Wrong PIN, try again");
            if (SharedPref.getSharedPrefData(getContext(), SharedPref.vibrate).equals("1")) {
                ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
            }
            lockListener.onPinWrong();
            lockListener.onAuthenticationFailed();
        }
    }

    private void checkSetup(String pin) {
        // Example: entering 1234 and then 1234 stores 1234 and fires the four success callbacks.
        // Entering 1234 and then 4321 resets firstPin, so the next entry is treated as a new first
        // PIN.
        if (firstPin == null) {
            firstPin = pin;
            setMsg("Confirm your PIN");
            setupListener.onPinSetupStart(pin);
        } else if (firstPin.equals(pin)) {
            firstPin = null;
            SharedPref.setSharedPrefData(getContext(), SharedPref.pinLock, pin);
            setupListener.onPinSet(pin);
            setupListener.onPinSetupShowQuestion(pin);
            setupListener.onPinSetupDone();
        } else {
            firstPin = null;
            setMsg("PINs did not match, set a new PIN");
            setupListener.onPinMismatch(pin);
            setupListener.onPinSetupError(pin);
        }
    }
}
