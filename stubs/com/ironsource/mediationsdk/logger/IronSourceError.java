/*
 * Stand-in for the IronSource mediation SDK, which no registry here serves: no network and no real
 * ads. A load fills when init was given a non-empty app key. Only what this app calls.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "IronSourceError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
