/*
 * Gates entry to MainActivity behind the saved PIN. onCreate inflates the layout, initViews looks
 * up the views and passes this activity to the PinView in authenticate mode, and setListeners
 * wires the click handlers. The PinView reports back through onPinAuthenticated, which opens
 * MainActivity and closes this screen, and through onPinWrong, which counts failures. After the
 * third failure a forgot-password link appears. It swaps the keypad for a form that shows the
 * saved security question, and a matching answer displays the saved PIN read from SharedPref.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.pinlock.PinView;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;
import pinlockview.PinLockListener;

public class PinLockScreenActivity extends AppCompatActivity implements PinLockListener
{
    /**
     * Same object as this, used as the Context for the intent in onPinAuthenticated.
     */
    Activity activity=this;

    PinView pinView;

    LinearLayout lockLayout, forgotPassLayout, doneButtonLayout;
    RelativeLayout dotLayout;
    ImageView backButton;
    TextView forgotPassText, questionText, resultText;
    ShowHidePasswordEditText passwordEditText;
    InputMethodManager imm;

    /**
     * Keys run 1 to 9 and then 0, and pinDots[i] receives the view for pinButtonIds[i], so index 9
     * holds the pin0 view.
     */
    int[] pinButtonIds = new int[]{R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9, R.id.pin0};
    ImageView[] pinDots;
    /**
     * Raised only by onPinWrong and never reset, so the count restarts at zero only when the
     * activity is created again.
     */
    int wrongAttempts=0;

    /**
     * Must run after setContentView, because every lookup searches the inflated layout. The
     * question text is filled in here, so the forgot-password form already holds it when it is
     * revealed.
     */
    private void initViews()
    {
        lockLayout = findViewById(R.id.layoutLock);
        pinView = findViewById(R.id.pinView);
        dotLayout = findViewById(R.id.relDot);
        pinView.setModeAuthenticate(this);

        forgotPassText = findViewById(R.id.txtForgetPass);
        forgotPassLayout = findViewById(R.id.layoutForgotPass);
        doneButtonLayout = findViewById(R.id.btnDone);
        backButton = findViewById(R.id.btnBack);
        passwordEditText = findViewById(R.id.edtPass);
        questionText = findViewById(R.id.edtQue);
        resultText = findViewById(R.id.txtPass);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        questionText.setText(SharedPref.getSharedPrefData(getApplicationContext(), SharedPref.securityQue));

        pinDots = new ImageView[10];
        for (int i = 0; i < 10; i++)
        {
            pinDots[i] = findViewById(pinButtonIds[i]);
        }
    }

    private void setListeners()
    {
        // Tapping the dot area acts like the Back key.
        dotLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        forgotPassText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opening the form hides both the keypad and the link, then enables the answer
                // field and raises the keyboard. The back button below reverses each step and
                // shows the link again.
                forgotPassLayout.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
                forgotPassText.setVisibility(View.GONE);
                enableEditText(imm, passwordEditText);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                forgotPassLayout.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
                forgotPassText.setVisibility(View.VISIBLE);
                disableEditText(imm, passwordEditText);
            }
        });

        doneButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A correct security answer reveals the stored PIN
                String pin = SharedPref.getSharedPrefData(PinLockScreenActivity.this.getApplicationContext(), SharedPref.pinLock);
                // The comparison is exact and case-sensitive: with a stored answer "Rex", typing
                // "rex" gives "Wrong Answer" in red. The colour is set again on success because an
                // earlier failure leaves it red, and the field is emptied in both branches so the
                // next try starts blank.
                if (passwordEditText.getText().toString().equals(SharedPref.getSharedPrefData(PinLockScreenActivity.this.getApplicationContext(), SharedPref.securityAns)))
                {
                    resultText.setTextColor(Color.WHITE);
                    resultText.setText("Your password is :- " + pin);
                    passwordEditText.setText("");
                }
                else
                {
                    passwordEditText.setText("");
                    resultText.setText("Wrong Answer");
                    resultText.setTextColor(Color.RED);
                }
            }
        });
    }

    @Override
    public void onPinAuthenticated()
    {
        startActivity(new Intent(activity, MainActivity.class));
        // Finishing removes the lock screen from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void onPinWrong()
    {
        // Offer the forgot-password option after the third wrong PIN
        wrongAttempts++;
        // The test is for equality, so only the third wrong PIN changes anything. The fourth and
        // later failures leave the link as it already is.
        if (wrongAttempts==3)
            forgotPassText.setVisibility(View.VISIBLE);
    }

    public void disableEditText(InputMethodManager imm, EditText editText)
    {
        // Turning off focus, touch focus, click and enabled state keeps the hidden field from
        // taking input. The keyboard is closed through the field's window token before its focus
        // is cleared.
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public void enableEditText(InputMethodManager imm, EditText editText)
    {
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        // Forces the keyboard up and then gives the field focus, so typing goes straight into the
        // answer.
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock_screen);
        // initViews has to come before setListeners, because the listeners are attached to the
        // fields that initViews fills.
        initViews();
        setListeners();
    }
}
