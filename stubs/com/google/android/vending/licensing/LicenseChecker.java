/*
 * Stand-in for the Google Play licence service, which cannot be reached here: it always refuses.
 */
package com.google.android.vending.licensing;

public class LicenseChecker {

    public boolean checkAccess() {
        // Answers at once with a boolean, whereas the real checker reports its answer later
        // through a callback.
        return false;
    }
}
