/*
 * Runs the whole host-plus-JavaScript flow as one JUnit test under Robolectric, with the React
 * context, argument and UI manager shadows listed in @Config. The host installs the key store
 * provider, inits the SDK against the shared wallet server, then signs up, signs in and sets a
 * PIN. It then builds the package's module and PIN pad view manager as React Native would, clicks
 * a PIN on the pad, and sends the pad a submit command. The event map the pad emits is handed to
 * the module as the PIN secret. Each asynchronous SDK call or promise is made blocking by await or
 * call, which spin the main looper through waitFor.
 */
package com.syverio.example;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.syverio.reactnative.wallet.service.SyverioWalletsModule;
import com.syverio.reactnative.wallet.service.SyverioWalletsPackage;
import com.syverio.reactnative.wallet.service.view.NumericPinCodeInputViewManager;
import com.syverio.stubs.react.ReactRuntime;
import com.syverio.stubs.react.ShadowArguments;
import com.syverio.stubs.react.ShadowReactContext;
import com.syverio.stubs.react.ShadowUIManagerModule;
import com.syverio.wallet.device.AndroidKeyStoreProvider;
import com.syverio.wallet.server.WalletServer;
import com.syverio.wallet.service.WalletSdk;
import com.syverio.wallet.service.api.Callback;
import com.syverio.wallet.service.auth.Auth;
import com.syverio.wallet.service.view.NumericPinCodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A React Native app's part, run on Robolectric: the host starts the SDK, and the JavaScript side
 * uses the package's module and PIN pad. Run it with: mvn -B test -Dtest=WalletsExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowReactContext.class, ShadowUIManagerModule.class})
public class WalletsExample {

    @Test
    public void run() {
        // The host app: device stand-ins, the wallet server, and the SDK's init.
        Application app = RuntimeEnvironment.getApplication();
        AndroidKeyStoreProvider.install();
        WalletServer server = WalletServer.shared();
        WalletSdk.init(app, new WalletSdk.Configuration(server.url(), "example-api-code"));
        // A fresh random identity each run keeps sign-up from reusing an existing account name.
        String identity = UUID.randomUUID().toString();
        // await blocks until each callback answers, so sign-up, sign-in and PIN setup run strictly
        // one after another.
        await(callback -> Auth.getInstance().signUp(identity, "example", callback));
        await(callback -> Auth.getInstance().signIn(identity, "example", callback));
        await(callback -> Auth.getInstance().setupPinCode("135790", callback));
        System.out.println("Signed in: " + Auth.getInstance().getSignInState());

        // React Native loads the package.
        ReactRuntime runtime = new ReactRuntime(app);
        SyverioWalletsPackage walletsPackage = new SyverioWalletsPackage();
        // get(0) relies on createNativeModules returning a one-element list holding the module;
        // the view manager list below is read the same way.
        SyverioWalletsModule module = (SyverioWalletsModule) walletsPackage.createNativeModules(runtime.context).get(0);
        NumericPinCodeInputViewManager manager =
                (NumericPinCodeInputViewManager) walletsPackage.createViewManagers(runtime.context).get(0);
        System.out.println(module.getName() + " constants: " + module.getConstants().keySet());

        // The user types the PIN on the pad, and JavaScript asks for it with the submit command.
        NumericPinCodeInputView pad = manager.createView(1, new ThemedReactContext(runtime.context, runtime.context), null, null, null);
        manager.setFixedOrder(pad, true);
        // Digit d is clicked as child d-1, and 0 as child 9: the keys 1,3,5,7,9,0 touch children
        // 0,2,4,6,8,9 and so enter the PIN 135790 set up above.
        for (int key : new int[]{1, 3, 5, 7, 9, 0}) {
            pad.getChildAt(key == 0 ? 9 : key - 1).performClick();
        }
        manager.receiveCommand(pad, manager.getCommandsMap().get("submit"), JavaOnlyArray.of(1));
        // The last event the runtime received is the pad's submit answer; its map is passed below
        // as the PIN secret map of createWalletWithPinSecret.
        ReadableMap submitted = runtime.received.get(runtime.received.size() - 1).event;
        System.out.println("PIN pad answered " + runtime.eventNames());

        // JavaScript calls the module.
        call("getCurrencies", promise -> module.getCurrencies(promise));
        call("createWalletWithPinSecret", promise -> module.createWalletWithPinSecret(60, "My ETH", 0, "", submitted, null, promise));
        call("getWallets", promise -> module.getWallets(promise));
    }

    /** Waits for an SDK callback, running the main looper meanwhile. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void await(Consumer<Callback> job) {
        // A one-element array lets the anonymous callback hand its result out; a null result looks
        // like no answer, so waitFor would time out.
        Object[] answer = new Object[1];
        job.accept(new Callback() {
            @Override
            public void onResult(Object result) {
                answer[0] = result;
            }

            @Override
            public void onError(Throwable error) {
                // The exception goes to whatever invokes onError; when that is the main looper
                // idled in waitFor, it fails this test there.
                throw new IllegalStateException(error);
            }
        });
        waitFor(answer);
    }

    /** Calls a module method as JavaScript does, and prints what its promise settles with. */
    private static void call(String name, Consumer<PromiseImpl> method) {
        // Both settle paths store a non-null string, so even a promise resolved with null ends the
        // wait, as "resolved null".
        Object[] answer = new Object[1];
        method.accept(new PromiseImpl(
                args -> answer[0] = "resolved " + args[0],
                args -> answer[0] = "rejected " + args[0]));
        waitFor(answer);
        System.out.println(name + " " + answer[0]);
    }

    private static void waitFor(Object[] answer) {
        // Deadline of 30000 ms from now, checked on every loop turn.
        long end = System.currentTimeMillis() + 30000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            // Idling runs the tasks queued on the main looper, where callbacks posted to the main
            // thread get delivered; yield gives other threads a turn.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Still null after the loop means the deadline passed with no answer.
        if (answer[0] == null) {
            throw new IllegalStateException("No answer in time");
        }
    }
}
