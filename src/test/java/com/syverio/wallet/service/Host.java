package com.syverio.wallet.service;

import android.os.Looper;
import android.widget.TextView;

import com.syverio.wallet.device.AndroidKeyStoreProvider;
import com.syverio.wallet.server.WalletServer;
import com.syverio.wallet.service.api.Callback;
import com.syverio.wallet.service.auth.Auth;
import com.syverio.wallet.service.auth.PinSecret;
import com.syverio.wallet.service.auth.SignInState;
import com.syverio.wallet.service.view.NumericPinCodeInputView;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the host app does before it uses the SDK: the device stand-ins, the server and init. */
public final class Host {
    private Host() {
    }

    public static WalletServer start() {
        // The key store provider is installed before init, in the same order as the host app.
        AndroidKeyStoreProvider.install();
        // All tests share one server. Start can run many times, as setUp and newUser both call it.
        WalletServer server = WalletServer.shared();
        WalletSdk.init(RuntimeEnvironment.getApplication(), new WalletSdk.Configuration(server.url(), "test-api"));
        return server;
    }

    /**
     * Signs out, and waits until the server has ended the session, as the logout goes on in the
     * background.
     */
    public static void signOut() {
        // With no signed-in session there is nothing to log out. This also covers the invalid and
        // expired states.
        if (Auth.getInstance().getSignInState() != SignInState.SIGNED_IN) {
            return;
        }
        // The tokens are copied before the logout. The wait below ends once any of them is gone
        // from the server.
        Set<String> sessions = new HashSet<>(WalletServer.shared().usersByToken.keySet());
        Auth.getInstance().signOut();
        // After 10 s the wait gives up and returns quietly, without failing the test.
        long end = System.currentTimeMillis() + 10000;
        while (WalletServer.shared().usersByToken.keySet().containsAll(sessions) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
    }

    /** Signs a new user up and in, sets the given PIN, and returns the server's account. */
    public static WalletServer.User newUser(String pin) {
        WalletServer server = start();
        signOut();
        // A random token makes a new identity on the shared server. The server keys it as "test:"
        // plus the token.
        String token = UUID.randomUUID().toString();
        call(callback -> Auth.getInstance().signUp(token, "test", callback));
        call(callback -> Auth.getInstance().signIn(token, "test", callback));
        call(callback -> Auth.getInstance().setupPinCode(pin, callback));
        return server.usersByIdentity.get("test:" + token);
    }

    /** Runs one job and returns its result; an error fails the test. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R> R call(Consumer<Callback> job) {
        Await await = new Await();
        job.accept(await);
        // The result is cast unchecked, so a wrong R shows up as a ClassCastException at the
        // caller.
        return (R) await.get();
    }

    /** Runs one job that must fail, and returns the error's code. */
    @SuppressWarnings("rawtypes")
    public static int failure(Consumer<Callback> job) {
        Await await = new Await();
        job.accept(await);
        return await.errorCode();
    }

    /** Types the PIN on a new PIN pad, key by key, and submits it. */
    public static PinSecret typed(String pin) {
        // A new view each time ensures no digits are left from an earlier PIN.
        NumericPinCodeInputView view = new NumericPinCodeInputView(RuntimeEnvironment.getApplication());
        for (char digit : pin.toCharArray()) {
            // Keys are found by their label, not their position, and the break clicks each digit
            // only once.
            for (int i = 0; i < view.getChildCount(); i++) {
                TextView key = (TextView) view.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
        // A digit with no matching key leaves the length short and fails here.
        assertEquals(pin.length(), view.getCurrentLength());
        return view.submit();
    }


    /** A Callback that the test waits on, running the main looper meanwhile. */
    public static final class Await<R> implements Callback<R> {
        /**
         * The SDK may answer on another thread while waitDone reads these fields, hence volatile.
         */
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
                // Under Robolectric, tasks posted to the main looper run only when it is idled.
                // Without this, answers delivered there would never arrive.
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
            // Errors are assumed to be the SDK's Error type; any other throwable fails the cast.
            return ((com.syverio.wallet.service.api.Error) error).getCode();
        }
    }
}
