package com.syverio.wallet.service;

import android.os.Looper;

import com.syverio.wallet.device.AndroidKeyStoreProvider;
import com.syverio.wallet.server.WalletServer;
import com.syverio.wallet.service.api.Callback;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What the host app does before it uses the SDK: the device stand-ins, the server and init. */
public final class Host {
    private Host() {
    }

    public static WalletServer start() {
        AndroidKeyStoreProvider.install();
        WalletServer server = WalletServer.shared();
        WalletSdk.init(RuntimeEnvironment.getApplication(), new WalletSdk.Configuration(server.url(), "test-api"));
        return server;
    }

    /** A Callback that the test waits on, running the main looper meanwhile. */
    public static final class Await<R> implements Callback<R> {
        private volatile R result;
        private volatile Throwable error;
        private volatile boolean done;

        @Override
        public void onResult(R result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
            done = true;
        }

        private void waitDone() {
            long end = System.currentTimeMillis() + 30000;
            while (!done) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("No answer in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // What the SDK posted to the main thread on the way, such as a state change, runs too.
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** The result; an error fails the test. */
        public R get() {
            waitDone();
            if (error != null) {
                throw new AssertionError("Failed with " + error, error);
            }
            return result;
        }

        /** The error's code; a result fails the test. */
        public int errorCode() {
            waitDone();
            if (error == null) {
                throw new AssertionError("Expected an error, got " + result);
            }
            return ((com.syverio.wallet.service.api.Error) error).getCode();
        }
    }
}
