// Stand-in for the licensing library, which no registry here serves: only what DqActivity calls.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    /**
     * Keeps nothing here, unlike the library's, which stores its state.
     */
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
