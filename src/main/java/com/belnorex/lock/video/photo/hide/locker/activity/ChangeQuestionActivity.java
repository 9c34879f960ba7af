/*
 * Replaces the security question and its answer, then closes. onCreate sets the layout, initViews
 * binds the views and fills the spinner from DataBinder.fetchQue, and setListeners wires the done
 * button and the eye icon; this order matters because the listeners attach to views found in
 * initViews. The done button saves only when an answer was typed, storing the chosen question text
 * and the answer in SharedPref under securityQue and securityAns.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.utils.DataBinder;
import com.belnorex.lock.video.photo.hide.locker.utils.DrawableClickListener;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;
import com.belnorex.lock.video.photo.hide.locker.widget.CustomEditText;

/**
 * Replaces the security question and answer that recover a forgotten PIN.
 */
public class ChangeQuestionActivity extends AppCompatActivity
{

    Activity activity;

    MaterialSpinner questionSpinner;
    CustomEditText answerEditText;
    LinearLayout doneButtonLayout;

    private void initViews()
    {
        activity = this;

        answerEditText = findViewById(R.id.editText);
        questionSpinner = findViewById(R.id.spinner);
        doneButtonLayout = findViewById(R.id.btnDone);

        // saveSecurity indexes a fresh fetchQue list by the selected position, so both calls rely
        // on fetchQue returning the questions in the same order.
        questionSpinner.setItems(DataBinder.fetchQue());
    }

    private void setListeners()
    {
        doneButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Only an empty answer is rejected; any other text is saved exactly as typed.
                if (answerEditText.getText().toString().equals(""))
                {
                    Toast.makeText(activity, "Please write your answer", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    saveSecurity();
                }

            }
        });

        answerEditText.setDrawableClickListener(new DrawableClickListener()
        {
            @Override
            public void onClick(DrawablePosition target)
            {
                // Toggle the answer between visible and hidden text
                if (target == DrawablePosition.RIGHT)
                {
                    // Compares the input type exactly. The visible state is set without
                    // TYPE_CLASS_TEXT and the hidden state combines class and variation, so each
                    // branch sets the value the other branch tests for.
                    if (answerEditText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    {
                        answerEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    else
                    {
                        answerEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
            }
        });
    }

    public void saveSecurity()
    {
        // Stores the question's text rather than its index, looked up in the same list the spinner
        // was filled from.
        SharedPref.setSharedPrefData(getApplicationContext(), SharedPref.securityQue, DataBinder.fetchQue().get(questionSpinner.getSelectedIndex()));
        SharedPref.setSharedPrefData(getApplicationContext(), SharedPref.securityAns, answerEditText.getText().toString());
        Toast.makeText(activity, "Security question changed successfully", Toast.LENGTH_SHORT).show();
        // Closes right after saving and returns to the screen that opened this one.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_question);
        initViews();
        setListeners();
    }
}
