// Stand-in for the licensing library, which no registry here serves: only what DqActivity calls.
package com.google.android.vending.licensing;

public class AESObfuscator {
    /**
     * Keeps nothing here, unlike the library's, which builds its cipher.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
