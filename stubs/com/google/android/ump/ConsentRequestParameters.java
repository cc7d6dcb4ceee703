/*
 * Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: no
 * network and no real form. Consent is REQUIRED until a form has been shown, then OBTAINED; it is
 * kept in the app's shared preferences. Only what this app calls.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
