/*
 * Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: no
 * network and no real form. Consent is REQUIRED until a form has been shown, then OBTAINED; it is
 * kept in the app's shared preferences. Only what this app calls.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    ConsentForm() {
    }

    /** Records consent as obtained, then reports the dismissal with no error. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        activity.getSharedPreferences(ConsentInformation.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(ConsentInformation.OBTAINED_KEY, true).apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
