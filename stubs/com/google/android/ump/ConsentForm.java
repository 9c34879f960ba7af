// Stand-in for the Google User Messaging Platform's ConsentForm (only its dismissal listener).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
