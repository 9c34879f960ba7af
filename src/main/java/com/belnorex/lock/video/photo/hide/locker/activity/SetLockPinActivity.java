/*
 * Finishes first-time setup of the lock. The PinView, placed in setup mode, collects the PIN and
 * calls onPinSetupShowQuestion, which slides in the security-question form and hides the top area.
 * The user picks a question from the DataBinder.fetchQue() list and types an answer. Done refuses
 * an empty answer; otherwise saveSecurityAndOpenMain stores the one-time flag, the question and
 * the answer in SharedPref and starts MainActivity in a fresh task.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.pinlock.PinView;
import com.belnorex.lock.video.photo.hide.locker.utils.DataBinder;
import com.belnorex.lock.video.photo.hide.locker.utils.DrawableClickListener;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;
import com.belnorex.lock.video.photo.hide.locker.widget.CustomEditText;
import pinlockview.PinSetupListener;

public class SetLockPinActivity extends AppCompatActivity implements PinSetupListener
{

    /**
     * Assigned in initViews rather than at declaration. The Toast and the Intent that use it
     * therefore rely on initViews having run in onCreate.
     */
    Activity activity;

    PinView pinView;
    RelativeLayout dotLayout;
    MaterialSpinner questionSpinner;
    ImageView backgroundImage;
    CustomEditText answerEditText;
    LinearLayout topLayout, bottomLayout, doneButtonLayout;
    Animation slideUpAnimation, slideDownAnimation;

    int[] pinButtonIds = new int[]{R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9, R.id.pin0};
    /**
     * Holds the ten views looked up from pinButtonIds, with each index matching the id at the same
     * position.
     */
    ImageView[] pinDots;

    private void initViews()
    {
        activity = this;

        answerEditText = findViewById(R.id.editText);
        questionSpinner = findViewById(R.id.spinner);
        bottomLayout = findViewById(R.id.bottomLayout);
        topLayout = findViewById(R.id.topLayout);
        doneButtonLayout = findViewById(R.id.btnDone);
        backgroundImage = findViewById(R.id.backgroundImg);
        pinView = findViewById(R.id.pinView);
        // Hands this activity to the PinView as its PinSetupListener, which connects the PinView
        // to the onPinSetup callbacks below.
        pinView.setModeSetup(this);

        dotLayout = findViewById(R.id.relDot);
        // Both animations are loaded once here and reused on each call.
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        // Fills the spinner from fetchQue(). saveSecurityAndOpenMain later turns the selected
        // index back into text using the same call.
        questionSpinner.setItems(DataBinder.fetchQue());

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

        doneButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Only the empty string is refused. A single space passes and is saved exactly as
                // typed.
                if (answerEditText.getText().toString().equals(""))
                {
                    Toast.makeText(activity, "Please write your answer", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    saveSecurityAndOpenMain();
                }

            }
        });

        answerEditText.setDrawableClickListener(new DrawableClickListener()
        {
            @Override
            public void onClick(DrawablePosition target)
            {
                // Only a tap on the right-hand drawable does anything; every other position
                // reaches the empty default.
                switch (target)
                {
                    case RIGHT:
                        // Toggle the answer between visible and hidden text
                        if (answerEditText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        {
                            answerEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        else
                        {
                            // The equality test matches only the bare visible-password value
                            // written in this branch. Any other input type, including the hidden
                            // type set above, therefore switches to visible on the next tap.
                            answerEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }

                    default:
                        break;
                }
            }
        });
    }

    /**
     * No action is taken for this setup event, and none for onPinSetupDone or onPinSetupError
     * either; only onPinSetupShowQuestion changes the screen.
     */
    @Override
    public void onPinSetupStart(String pin)
    {

    }

    public void saveSecurityAndOpenMain()
    {
        // Writes "1" under the one-time key as a marker that setup has been completed.
        SharedPref.setSharedPrefData(getApplicationContext(), SharedPref.oneTime, "1");
        // Stores the question text rather than its index. This relies on fetchQue() returning the
        // same items in the same order as when the spinner was filled, so that index 2, for
        // example, maps back to the third question shown.
        SharedPref.setSharedPrefData(getApplicationContext(), SharedPref.securityQue, DataBinder.fetchQue().get(questionSpinner.getSelectedIndex()));
        SharedPref.setSharedPrefData(getApplicationContext(), SharedPref.securityAns, answerEditText.getText().toString());
        Intent intent = new Intent(activity, MainActivity.class);
        // Clearing the task means Back from MainActivity cannot return to the setup screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onPinSetupDone()
    {

    }

    @Override
    public void onPinSetupShowQuestion(String pin)
    {
        // The animation is started before the layout becomes visible, so the form slides in while
        // the top area is hidden.
        bottomLayout.startAnimation(slideUpAnimation);
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPinSetupError(String pin)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock_pin);
        initViews();
        setListeners();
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
}
