/*
 * Runs work on Android's main thread through one lazily created Handler on the main looper, and
 * delivers errors to a Callback there.
 */
package com.syverio.wallet.service.common;

import android.os.Handler;
import android.os.Looper;

import com.syverio.wallet.service.api.Callback;

public class MainThread {

    private static Handler handler;

    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void postError(Callback callback, Throwable throwable) {
        if (callback == null) {
            return;
        }
        // A null callback is ignored; otherwise onError runs later on the main thread, not before
        // postError returns.
        MainThread.post(() -> callback.onError(throwable));
    }

    public static void post(Runnable runnable) {
        if (runnable == null)
            return;
        Handler handler = getHandler();
        if (handler == null)
            return;
        handler.post(runnable);
    }
}
