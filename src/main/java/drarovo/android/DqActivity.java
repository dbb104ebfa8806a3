/*
 * Base activity that records the running instance for static lookup and starts a license check
 * when created. onCreate and onResume store the instance and onPause clears it, so
 * getCurrentActivity returns null while the activity is paused. The check runs asynchronously
 * through LicenseChecker. Its callback shows a toast and finishes the activity when access is
 * refused or the check fails.
 */
package drarovo.android;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class DqActivity extends Activity {

    private static DqActivity INSTANCE = null;

    private final static byte[] SALT = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0
    };

    private LicenseCheckerCallback mLicenseCheckerCallback;

    private LicenseChecker mChecker;

    /** Gets the current activity. */
    public static DqActivity getCurrentActivity() {
        return INSTANCE;
    }

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE = this;

        // check whether this APK is officially licensed
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        // The policy's stored responses are encoded with SALT, the package name and this device's
        // ANDROID_ID.
        mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
                new AESObfuscator(SALT, getPackageName(), deviceId)), BASE64_PUBLIC_KEY);
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        INSTANCE = this;
        // Runs on every resume, not only on first creation.
        DqUtil.checkTimeBomb(this);
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so static lookups stop seeing this activity from that
        // point.
        INSTANCE = null;
        super.onPause();
    }

    /**
     * Inner class so that its handlers can call isFinishing and finish on the enclosing activity.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        public void allow(int policyReason) {
            if (isFinishing()) {
                // Don't update the UI if the Activity is finishing.
                return;
            }
        }

        public void dontAllow(int policyReason) {
            if (isFinishing()) {
                // Don't update the UI if the Activity is finishing.
                return;
            }

            // Refused access and a failed check get the same message, and both close the activity.
            String msg = "A licensing error occurred.  Please try again.";

            DqUtil.showToast(DqActivity.this, msg);

            finish();
        }

        @Override
        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // Don't update the UI if the Activity is finishing.
                return;
            }
            String msg = "A licensing error occurred.  Please try again.";

            DqUtil.showToast(DqActivity.this, msg);

            finish();
        }
    }

}
