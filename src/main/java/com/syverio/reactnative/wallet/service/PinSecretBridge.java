package com.syverio.reactnative.wallet.service;

import androidx.annotation.Nullable;

import com.syverio.wallet.service.auth.PinSecret;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the PinSecrets from the PIN pad on the native side under int keys, so only the key
 * travels to JavaScript. The key comes back in a map under "pinSecret", as SubmitEvent sends it.
 */
public class PinSecretBridge {

    private static final String KEY_PIN_SECRET = "pinSecret";

    /**
     * Both methods lock the class, so the map and the counter change together.
     */
    private static final Map<Integer, PinSecret> sPinSecrets = new HashMap<>();
    private static int sLastKey = 0;

    public static synchronized int put(PinSecret pinSecret) {
        // Keys start at 1 and only grow, so 0 is never handed out.
        final int key = ++sLastKey;
        sPinSecrets.put(key, pinSecret);
        return key;
    }

    /**
     * Returns null when the map is null, has no "pinSecret" key, or holds a key that was never
     * handed out.
     */
    @Nullable
    public static synchronized PinSecret fromReadableMap(@Nullable ReadableMap map) {
        if (map == null || !map.hasKey(KEY_PIN_SECRET)) {
            return null;
        }
        // The number from JavaScript is read as an int; a key not in the map gives null.
        return sPinSecrets.get(map.getInt(KEY_PIN_SECRET));
    }
}
