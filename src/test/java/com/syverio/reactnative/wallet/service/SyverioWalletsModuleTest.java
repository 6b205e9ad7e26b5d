/*
 * Drives the React Native wallets module end to end against an in-process wallet server, calling
 * it the way JavaScript would. start() signs a user in through Host and builds the module from
 * SyverioWalletsPackage on a ReactRuntime. Wallets and deposits are then set up directly on the
 * shared ledger, and results are checked against it. Each module call gets a RecordingPromise, and
 * settle() pumps the main looper until that promise settles, while resolved() also demands
 * success. PIN-secret flows go through a real pin pad view, whose submit event yields the secret,
 * with shadows for React classes and the biometric prompt installed.
 */
package com.syverio.reactnative.wallet.service;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.syverio.reactnative.wallet.service.view.NumericPinCodeInputViewManager;
import com.syverio.stubs.react.ReactRuntime;
import com.syverio.stubs.react.ShadowArguments;
import com.syverio.stubs.react.ShadowReactContext;
import com.syverio.stubs.react.ShadowUIManagerModule;
import com.syverio.wallet.device.ShadowBiometricPrompt;
import com.syverio.wallet.server.Ledger;
import com.syverio.wallet.server.WalletServer;
import com.syverio.wallet.service.Host;
import com.syverio.wallet.service.view.NumericPinCodeInputView;
import com.syverio.wallet.service.wallet.Wallets;
import com.syverio.wallet.service.wallet.results.CreateWalletResult;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import okio.ByteString;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowReactContext.class, ShadowUIManagerModule.class,
        ShadowBiometricPrompt.class})
public class SyverioWalletsModuleTest {

    // The PIN the host registers the user with in start() and types on the pad. The wrong-PIN test
    // shows that another value, 000000, is rejected.
    private static final String PIN = "135790";
    // Currency id used for every wallet and deposit. readsResolveWithWhatTheServerHolds asserts
    // that the server lists it with the symbol ETH.
    private static final long ETH = 60;

    // These four fields are set only by start(), so any test that uses them calls start() first.
    // rejectsWhenThePinSecretIsNotFound does not, and builds its own context.
    private WalletServer.User user;
    private Ledger ledger;
    private ReactRuntime runtime;
    private SyverioWalletsModule module;
    // Created and typed on once by submittedPin(), then reused for each later submission in the
    // same test.
    private NumericPinCodeInputView pad;

    @Test
    public void rejectsWhenThePinSecretIsNotFound() {
        // Built without start(), so no user or runtime exists. The missing secret is rejected
        // before the call returns, so the promise is read at once, without settle().
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        SyverioWalletsModule module = (SyverioWalletsModule) new SyverioWalletsPackage().createNativeModules(context).get(0);
        assertEquals("Wallets", module.getName());

        RecordingPromise promise = new RecordingPromise();
        module.signRawTxWithPinSecret(1, "{}", JavaOnlyMap.of("pinSecret", -1), promise);
        assertEquals("PinSecret not found", promise.rejectThrowable.getMessage());
        assertNull(promise.resolved);
    }

    @Test
    public void abiParametersArriveAsJavaArraysListsAndMaps() {
        // Bridge numbers become Double (5 turns into 5.0), nested arrays become Lists and nested
        // maps become Maps, while strings and booleans pass through unchanged.
        Object[] parameters = BridgeHelper.reactNativeArrayToNativeArray(JavaOnlyArray.of(
                "0x01", 5, true, JavaOnlyArray.of("a"), JavaOnlyMap.of("k", "v")));
        Map<String, Object> map = Collections.<String, Object>singletonMap("k", "v");
        assertArrayEquals(new Object[]{"0x01", 5.0, true, Arrays.asList("a"), map}, parameters);
    }

    @Test
    public void readsResolveWithWhatTheServerHolds() {
        start();
        // Module constants nest as Wallet.Type.MAPPED_WALLET, which is expected to be 2.
        assertEquals(2, ((ReadableMap) module.getConstants().get("Wallet")).getMap("Type").getInt("MAPPED_WALLET"));
        ReadableArray currencies = resolved(promise -> module.getCurrencies(promise)).getArray("currencies");
        assertEquals("ETH", find(currencies, "currency", ETH).getString("symbol"));

        long walletId = wallet("Savings");
        String address = ledger.wallet(walletId).address;
        ReadableArray wallets = resolved(promise -> module.getWallets(promise)).getArray("wallets");
        assertEquals(address, find(wallets, "walletId", walletId).getString("address"));
        assertEquals("Savings", find(wallets, "walletId", walletId).getString("name"));

        String txid = ledger.deposit(address, ETH, "", "1.25");
        ReadableMap balances = resolved(promise -> module.getBalances(
                JavaOnlyArray.of(JavaOnlyMap.of("currency", ETH, "tokenAddress", "", "address", address)), promise));
        // getBalances answers with a map keyed by each request's position as a string. The single
        // request therefore comes back under "0", and its balance is a decimal string, parsed here
        // and compared with 1.25.
        assertEquals(new BigDecimal("1.25"), new BigDecimal(balances.getMap("0").getString("balance")));

        // Positions as Wallets declares them: address, contract address, page, count.
        ReadableMap history = resolved(promise -> module.getHistory(walletId, address, "", 0, 10, null, promise));
        // The deposit is the only transaction expected at this new address, so total is 1 and the
        // first entry carries the deposit's txid.
        assertEquals(1, history.getDouble("total"), 0);
        assertEquals(txid, history.getArray("transactions").getMap(0).getString("txid"));
    }

    @Test
    public void aPinPadSecretPaysForAWalletAndATransferAndAPinCodeRaisesItsFee() {
        start();
        // walletId comes back as a bridge double and is cast to long. The wallet must belong to
        // the user that start() signed in.
        long from = (long) resolved(promise -> module.createWalletWithPinSecret(ETH, "From", 0, "", submittedPin(), null, promise))
                .getDouble("walletId");
        assertEquals(user.id, ledger.wallet(from).userId);
        String to = ledger.wallet(wallet("To")).address;
        // Funds the sender with 1, covering the 0.4 transfer below and its raised fee.
        ledger.deposit(ledger.wallet(from).address, ETH, "", "1");

        // Positions as Wallets declares them: to address, amount, gas limit, option.
        String txid = resolved(promise -> module.createTransactionWithPinSecret(from, to, "0.4", "", "", submittedPin(), null, promise))
                .getString("txid");
        assertEquals(to, ledger.transaction(txid).to);
        // Raising the fee with the plain PIN returns a new txid, and the ledger records 0.0021 as
        // that transaction's fee.
        String raised = resolved(promise -> module.increaseTransactionFeeWithPinCode(from, txid, "0.0021", PIN, promise))
                .getString("txid");
        assertEquals(new BigDecimal("0.0021"), ledger.transaction(raised).fee);
        // After mining, the recipient's confirmed balance is the 0.4 that was sent.
        ledger.mine();
        assertEquals(new BigDecimal("0.4"), ledger.confirmed(to, ETH, "", ""));
    }

    @Test
    public void anSmsCodeFromThePhoneAuthorizesASignature() {
        start();
        long walletId = wallet("Signer");
        // The action token comes back to JavaScript, while lastCode reads the code the server sent
        // to this user's phone.
        String actionToken = resolved(promise -> module.getTransactionSmsCode(walletId, promise)).getString("actionToken");
        String code = WalletServer.shared().lastCode(user.id);
        String signed = resolved(promise -> module.signMessageSmsWithPinCode(actionToken, code, walletId, "hello", PIN, null, promise))
                .getString("signedMessage");
        // The expected signed bytes are the Ethereum signed-message prefix, the length 5 of hello,
        // then hello itself.
        assertTrue(signedBy(walletId, "\u0019Ethereum Signed Message:\n5hello", signed));
    }

    @Test
    public void theBiometricPromptAuthorizesATransfer() {
        start();
        // Resuming the host with a set-up FragmentActivity gives the module a current activity for
        // the biometric prompt.
        runtime.context.onHostResume(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // The key is registered before the bio transfer, and isBioKeyExist confirms that it
        // exists.
        resolved(promise -> module.registerPubkey(promise));
        assertTrue(resolved(promise -> module.isBioKeyExist(promise)).getBoolean("exist"));
        long from = wallet("From");
        String to = ledger.wallet(wallet("To")).address;
        ledger.deposit(ledger.wallet(from).address, ETH, "", "1");

        // Positions as Wallets declares them: title, subtitle, wallet id, to address, amount, gas limit, option.
        String txid = resolved(promise -> module.createTransactionBioWithPinSecret("Pay", "Touch the sensor", from, to, "0.3", "", "",
                submittedPin(), null, promise)).getString("txid");
        // The biometric transfer is recorded with the amount and recipient that were passed in.
        assertEquals(new BigDecimal("0.3"), ledger.transaction(txid).amount);
        assertEquals(to, ledger.transaction(txid).to);
    }

    @Test
    public void aSecureTokenPaysWithoutAPin() {
        start();
        long from = wallet("From");
        String to = ledger.wallet(wallet("To")).address;
        ledger.deposit(ledger.wallet(from).address, ETH, "", "1");
        // expireTime is in seconds, so it is compared with the current time in milliseconds
        // divided by 1000.0.
        double expireTime = resolved(promise -> module.requestSecureToken(PIN, promise)).getDouble("expireTime");
        assertTrue(expireTime > System.currentTimeMillis() / 1000.0);

        // Positions as Wallets declares them: to address, amount, gas limit, option.
        String txid = resolved(promise -> module.createTransactionWithSecureToken(from, to, "0.2", "", "", null, promise))
                .getString("txid");
        // No PIN or secret is passed, so the token requested above is what lets the 0.2 transfer
        // through.
        assertEquals(new BigDecimal("0.2"), ledger.transaction(txid).amount);
        assertEquals(to, ledger.transaction(txid).to);
    }

    @Test
    public void aWrongPinRejectsWithTheServerCodeAndMessage() {
        start();
        long from = wallet("From");
        String to = ledger.wallet(wallet("To")).address;
        ledger.deposit(ledger.wallet(from).address, ETH, "", "1");
        // Counted before the attempt, so the last assertion can prove that the rejected call added
        // no transaction.
        int transactions = ledger.transactions.size();

        // settle() is used instead of resolved() because a rejection is expected here.
        RecordingPromise promise = settle(p -> module.createTransactionWithPinCode(from, to, "0.1", "", "", "000000", null, p));
        assertNull(promise.resolved);
        // Server errors reject with their code as a string and the message prefixed by that code
        // in parentheses.
        assertEquals("10003", promise.rejectCode);
        assertEquals("(10003) Incorrect PIN code", promise.rejectMessage);
        assertEquals(transactions, ledger.transactions.size());
    }

    /** The host signs a new user in with a PIN; React Native loads the package. */
    private void start() {
        // Host creates and signs in a fresh user with PIN, and later module calls act for that
        // user.
        user = Host.newUser(PIN);
        ledger = WalletServer.shared().ledger;
        runtime = new ReactRuntime(RuntimeEnvironment.getApplication());
        // The module is the first native module the package creates. It runs on the runtime's
        // context, so events sent there land in runtime.received.
        module = (SyverioWalletsModule) new SyverioWalletsPackage().createNativeModules(runtime.context).get(0);
    }

    /** An ETH wallet of the user, made by the host. */
    private long wallet(String name) {
        // Made through the SDK with the plain PIN and empty options rather than through the
        // module, so only the module call under test crosses the bridge.
        CreateWalletResult created = Host.call(callback -> Wallets.getInstance().createWallet(
                ETH, name, 0, "", PIN, new HashMap<String, String>(), callback));
        return created.walletId;
    }

    /** The user types the PIN on the pad, and JavaScript submits it and passes on the key it gets back. */
    private ReadableMap submittedPin() {
        // A new manager is made on each call, but the view it drives is kept in pad.
        NumericPinCodeInputViewManager manager =
                (NumericPinCodeInputViewManager) new SyverioWalletsPackage().createViewManagers(runtime.context).get(0);
        // The PIN is typed only once, and later calls resubmit what the pad already holds.
        if (pad == null) {
            pad = manager.createView(1, new ThemedReactContext(runtime.context, runtime.context), null, null, null);
            manager.setFixedOrder(pad, true);
            for (char key : PIN.toCharArray()) {
                // With fixed order, child i is digit i+1 and child 9 is 0, so 135790 presses
                // children 0, 2, 4, 6, 8 and 9.
                pad.getChildAt(key == '0' ? 9 : key - '1').performClick();
            }
        }
        // Sends the submit command by its id from getCommandsMap, with the single argument 1.
        manager.receiveCommand(pad, manager.getCommandsMap().get("submit"), JavaOnlyArray.of(1));
        // The newest received event must be the pad's topSubmit. Its pinSecret is wrapped in the
        // map that the PIN-secret methods take.
        ReactRuntime.ReceivedEvent submitted = runtime.received.get(runtime.received.size() - 1);
        assertEquals("topSubmit", submitted.eventName);
        return JavaOnlyMap.of("pinSecret", submitted.event.getInt("pinSecret"));
    }

    /** Calls a module method as JavaScript does and waits until its promise settles. */
    private static RecordingPromise settle(Consumer<Promise> method) {
        RecordingPromise promise = new RecordingPromise();
        method.accept(promise);
        // Allows up to 30 seconds. Each pass idles the main looper so callbacks posted there run,
        // then sleeps 5 ms so background work can progress.
        long end = System.currentTimeMillis() + 30000;
        // A promise counts as settled once a value is resolved or a rejection sets a code or a
        // throwable.
        while (promise.resolved == null && promise.rejectCode == null && promise.rejectThrowable == null) {
            assertTrue("No answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        return promise;
    }

    private static ReadableMap resolved(Consumer<Promise> method) {
        RecordingPromise promise = settle(method);
        if (promise.resolved == null) {
            // A rejection fails the test, with the code, message and cause carried in the error.
            throw new AssertionError("Rejected " + promise.rejectCode + " " + promise.rejectMessage, promise.rejectThrowable);
        }
        return (ReadableMap) promise.resolved;
    }

    private static ReadableMap find(ReadableArray array, String key, long value) {
        for (int i = 0; i < array.size(); i++) {
            // Bridge numbers are doubles, so ids are compared against the widened long. No match
            // fails the test rather than returning null.
            if (array.getMap(i).getDouble(key) == value) {
                return array.getMap(i);
            }
        }
        throw new AssertionError("No entry with " + key + " " + value);
    }

    private boolean signedBy(long walletId, String message, String signed) {
        try {
            // Verifies with SHA256withECDSA over the UTF-8 message bytes, against the wallet's
            // public key taken from the ledger.
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(ledger.wallet(walletId).keys.getPublic());
            signature.update(message.getBytes(StandardCharsets.UTF_8));
            // The first two characters, a 0x prefix, are cut before the hex is decoded into the
            // signature bytes.
            return signature.verify(ByteString.decodeHex(signed.substring(2)).toByteArray());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
