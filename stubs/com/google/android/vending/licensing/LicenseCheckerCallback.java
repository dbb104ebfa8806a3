// Stand-in for the licensing library, which no registry here serves: only what DqActivity calls.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
