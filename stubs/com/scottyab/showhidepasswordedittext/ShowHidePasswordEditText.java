// Stand-in for com.scottyab:showhidepasswordedittext's ShowHidePasswordEditText (not served by
// any registry): a plain EditText usable from layouts.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ShowHidePasswordEditText extends AppCompatEditText {
    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
