/*
 * Exercises the Auth instance end to end against the WalletServer that Host.start brings up. Each
 * test signs a fresh account up and in, then checks results, error codes and the sign-in states
 * recorded by a listener. The states list is cleared after each sign-in, so assertions about it
 * cover only what happened afterwards. Some tests change the server's account directly, through
 * failNext, pinToken or a raw login, to force session errors the SDK must turn into states. Error
 * codes are compared as plain numbers.
 */
package com.syverio.wallet.service.auth;

import com.syverio.wallet.server.WalletServer;
import com.syverio.wallet.server.WalletServer.ApiError;
import com.syverio.wallet.server.WalletServer.User;
import com.syverio.wallet.service.Host;
import com.syverio.wallet.service.Host.Await;
import com.syverio.wallet.service.api.Callback;
import com.syverio.wallet.service.auth.results.CheckKycSettingResult;
import com.syverio.wallet.service.auth.results.ForgotPinCodeResult;
import com.syverio.wallet.service.auth.results.GetApplicantStatusResult;
import com.syverio.wallet.service.auth.results.GetKycAccessTokenResult;
import com.syverio.wallet.service.auth.results.GetKycShareTokenResult;
import com.syverio.wallet.service.auth.results.GetRestoreQuestionsResult;
import com.syverio.wallet.service.auth.results.GetUserStateResult;
import com.syverio.wallet.service.auth.results.RegisterPhoneNumberResult;
import com.syverio.wallet.service.auth.results.SearchUserResult;
import com.syverio.wallet.service.auth.results.SignInResult;
import com.syverio.wallet.service.auth.results.SignUpResult;
import com.syverio.wallet.service.auth.results.ValidatePinCodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.syverio.wallet.service.Host.call;
import static com.syverio.wallet.service.Host.failure;
import static com.syverio.wallet.service.Host.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * Six digits; the shorter PINs in clientChecksRefuseBadInput are refused with -3.
     */
    private static final String PIN = "135790";
    private static final String NEW_PIN = "246802";

    private WalletServer server;
    private Auth auth;
    /**
     * Records every state the listener is told of, in order; the copy-on-write list accepts adds
     * from any thread while the test reads it.
     */
    private final List<SignInState> states = new CopyOnWriteArrayList<>();
    private final SignInStateListener listener = states::add;

    @Before
    public void setUp() {
        server = Host.start();
        // Signing out before the listener is added keeps that sign-out's state out of the record.
        Host.signOut();
        auth = Auth.getInstance();
        auth.addSignInStateListener(listener);
    }

    @After
    public void tearDown() {
        // The Auth from getInstance outlives the test, so the listener is removed to stop it
        // recording after the test ends.
        auth.removeSignInStateListener(listener);
    }

    /** Signs a new user up and in, and returns the server's account of it; the states seen are cleared. */
    private User signUpAndIn() {
        // Ends any earlier session first, so signIn starts from a signed-out account.
        Host.signOut();
        String token = UUID.randomUUID().toString();
        call(callback -> auth.signUp(token, "test", callback));
        call(callback -> auth.signIn(token, "test", callback));
        states.clear();
        // The server keys accounts by provider and token joined with a colon, as in "test:" plus
        // the token.
        return server.usersByIdentity.get("test:" + token);
    }

    private boolean passes(String pin) {
        // A wrong PIN still resolves with pass false rather than an error, which the assertFalse
        // checks rely on.
        ValidatePinCodeResult result = call(callback -> auth.validatePinCode(pin, callback));
        return result.pass;
    }

    @Test
    public void signUpSignInAndOut() {
        String token = UUID.randomUUID().toString();
        Await<SignUpResult> up = new Await<>();
        auth.signUp(token, "test", up);
        up.get();
        Await<SignInResult> in = new Await<>();
        auth.signIn(token, "test", in);
        in.get();
        assertEquals(SignInState.SIGNED_IN, auth.getSignInState());
        // The listener's last state must agree with what getSignInState reports.
        assertEquals(SignInState.SIGNED_IN, states.get(states.size() - 1));
        Await<GetUserStateResult> state = new Await<>();
        auth.getUserState(state);
        assertFalse(state.get().userState.setPin);
        Host.signOut();
        assertEquals(SignInState.SIGNED_OUT, auth.getSignInState());
        assertEquals(SignInState.SIGNED_OUT, states.get(states.size() - 1));
    }

    @Test
    public void pinCodeWithStrings() {
        signUpAndIn();
        call(callback -> auth.setupPinCode(PIN, callback));
        GetUserStateResult state = call(callback -> auth.getUserState(callback));
        assertTrue(state.userState.setPin);
        assertTrue(passes(PIN));
        assertFalse(passes(NEW_PIN));
        // changePinCode takes the old PIN first; a wrong old PIN fails with 10003 and leaves PIN
        // in place, as the next call shows.
        assertEquals(10003, failure(callback -> auth.changePinCode(NEW_PIN, PIN, callback)));
        call(callback -> auth.changePinCode(PIN, NEW_PIN, callback));
        assertTrue(passes(NEW_PIN));
        assertFalse(passes(PIN));
    }

    @Test
    public void pinCodeWithPinSecrets() {
        signUpAndIn();
        // Each typed call builds a new pad, so every PinSecret here is used once.
        call(callback -> auth.setupPinCode(typed(PIN), callback));
        ValidatePinCodeResult valid = call(callback -> auth.validatePinCode(typed(PIN), callback));
        assertTrue(valid.pass);
        call(callback -> auth.changePinCode(typed(PIN), typed(NEW_PIN), callback));
        ValidatePinCodeResult changed = call(callback -> auth.validatePinCode(typed(NEW_PIN), callback));
        assertTrue(changed.pass);
    }

    @Test
    public void forgotPinCodeThenRecover() {
        User user = signUpAndIn();
        call(callback -> auth.setupPinCode(PIN, callback));
        ForgotPinCodeResult forgot = call(callback -> auth.forgotPinCode(callback));
        assertEquals(1, forgot.handleNum);
        // The code the server last issued to this account is read from the server and used both to
        // verify and to recover.
        String code = server.lastCode(user.id);
        call(callback -> auth.verifyRecoveryCode(code, callback));
        call(callback -> auth.recoverPinCode(typed(NEW_PIN), code, callback));
        assertTrue(passes(NEW_PIN));
    }

    @Test
    public void backupChallengeRestoresPinCode() {
        signUpAndIn();
        call(callback -> auth.setupPinCode(PIN, callback));
        BackupChallenge first = BackupChallenge.make("First pet?", "Rex");
        BackupChallenge second = BackupChallenge.make("Town of birth?", "Lyon");
        BackupChallenge third = BackupChallenge.make("Best friend?", "Sam");
        call(callback -> auth.setupBackupChallenge(typed(PIN), first, second, third, callback));
        GetRestoreQuestionsResult questions = call(callback -> auth.getRestoreQuestions(callback));
        // The questions come back in the order the challenges were set up.
        assertEquals("First pet?", questions.question1);
        assertEquals("Town of birth?", questions.question2);
        assertEquals("Best friend?", questions.question3);
        call(callback -> auth.verifyRestoreQuestions(first, second, third, callback));
        call(callback -> auth.restorePinCode(NEW_PIN, first, second, third, callback));
        assertTrue(passes(NEW_PIN));
    }

    @Test
    public void phoneNumberIsVerifiedByOtp() {
        User user = signUpAndIn();
        RegisterPhoneNumberResult phone = call(callback -> auth.registerPhoneNumber("+886", "912345678", 5, callback));
        // The actionToken from registration is paired with the OTP the server last issued to this
        // account.
        call(callback -> auth.verifyOtp(phone.actionToken, server.lastCode(user.id), callback));
        GetUserStateResult state = call(callback -> auth.getUserState(callback));
        assertTrue(state.userState.smsVerified);
        assertEquals("+886", state.userState.countryCode);
        assertEquals("912345678", state.userState.phone);
    }

    @Test
    public void pushTokenReferralCodeRealNameAndSearch() {
        signUpAndIn();
        // The random suffix keeps other accounts on the shared server out of the search results,
        // which the counts of 1 below rely on.
        String unique = UUID.randomUUID().toString().substring(0, 8);
        String name = "Ada " + unique;
        call(callback -> auth.updateRealName(name, callback));
        GetUserStateResult referrer = call(callback -> auth.getUserState(callback));
        String referralCode = referrer.userState.userReferralCode;

        // A second account signs in, so the push token and referral code below belong to the
        // referred user.
        signUpAndIn();
        call(callback -> auth.setPushDeviceToken("device-" + unique, callback));
        call(callback -> auth.registerReferralCode(referralCode, callback));
        GetUserStateResult state = call(callback -> auth.getUserState(callback));
        assertEquals(referralCode, state.userState.linkUserReferralCode);

        SearchUserResult byCode = call(callback -> auth.searchUser(referralCode, callback));
        assertEquals(1, byCode.infos.length);
        assertEquals(name, byCode.infos[0].realName);
        // Searching by part of the real name finds the first account and gives back its referral
        // code.
        SearchUserResult byName = call(callback -> auth.searchUser(unique, callback));
        assertEquals(1, byName.infos.length);
        assertEquals(referralCode, byName.infos[0].referralCode);
    }

    @Test
    public void kycApplicantAndTokens() throws IOException {
        User user = signUpAndIn();
        CheckKycSettingResult before = call(callback -> auth.checkKycSetting(callback));
        assertEquals(0, before.result);
        call(callback -> auth.createKyc("TW", callback));
        CheckKycSettingResult after = call(callback -> auth.checkKycSetting(callback));
        assertEquals(1, after.result);

        GetKycAccessTokenResult access = call(callback -> auth.getKycAccessToken(callback));
        assertNotNull(access.token);
        assertNotNull(access.flowName);
        assertNotNull(access.apiUrl);
        // The blocking variant returns the same token as the callback one.
        assertEquals(access.token, auth.getKycAccessTokenSync().token);
        // failNext makes the server refuse this account's next request; the sync call surfaces it
        // as an IOException whose cause carries the SDK error code 402.
        user.failNext = new ApiError(400, 402, "KYC unavailable");
        IOException refused = assertThrows(IOException.class, () -> auth.getKycAccessTokenSync());
        assertEquals(402, ((com.syverio.wallet.service.api.Error) refused.getCause()).getCode());
        // This call succeeds, so the forced failure applied to a single request.
        GetKycShareTokenResult share = call(callback -> auth.getKycShareToken(callback));
        assertNotNull(share.token);
        assertNotNull(share.forClientId);

        GetApplicantStatusResult status = call(callback -> auth.getApplicantStatus(callback));
        assertEquals("init", status.reviewStatus);
        assertNotNull(status.createDate);
        // A fresh applicant is in review status init with no result yet.
        assertNull(status.reviewResult);
    }

    /** After the revocation the account's session is refused (a 401 with code 197), which invalidates it. */
    private void assertRevoked(User user) {
        assertTrue(user.revoked);
        // The revoke itself adds no state; only the refused request afterwards moves the state to
        // SESSION_INVALID, which is why states holds exactly one entry.
        assertEquals(197, failure(callback -> auth.getUserState(callback)));
        assertEquals(SignInState.SESSION_INVALID, auth.getSignInState());
        assertEquals(Collections.singletonList(SignInState.SESSION_INVALID), states);
    }

    @Test
    public void revokeUserWithoutPinWithStringAndWithPinSecret() {
        User withoutPin = signUpAndIn();
        call(callback -> auth.revokeUser(callback));
        assertRevoked(withoutPin);

        User withString = signUpAndIn();
        call(callback -> auth.setupPinCode(PIN, callback));
        // A wrong PIN refuses the revoke with 10003, and the account stays active.
        assertEquals(10003, failure(callback -> auth.revokeUser(NEW_PIN, callback)));
        assertFalse(withString.revoked);
        call(callback -> auth.revokeUser(PIN, callback));
        assertRevoked(withString);

        User withPinSecret = signUpAndIn();
        call(callback -> auth.setupPinCode(PIN, callback));
        call(callback -> auth.revokeUser(typed(PIN), callback));
        assertRevoked(withPinSecret);
    }

    /** The same account signs in on another device, which ends the session here. */
    private void signInElsewhere(User user) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "login/token").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The token is the identity without its "test:" prefix, the same one the SDK signed in
        // with.
        String token = user.identity.substring("test:".length());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"identity_provider\":\"test\",\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void sessionErrorsReachTheirStates() throws IOException {
        // Two listeners that each remove themselves on their first state.
        List<SignInState> once = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 2; i++) {
            auth.addSignInStateListener(new SignInStateListener() {
                @Override
                public void onSignInStateChanged(SignInState state) {
                    once.add(state);
                    auth.removeSignInStateListener(this);
                }
            });
        }
        signInElsewhere(signUpAndIn());
        // Each listener removes itself while being notified, yet both got SIGNED_IN, so removal
        // during a notification does not skip the other listener.
        assertEquals(Arrays.asList(SignInState.SIGNED_IN, SignInState.SIGNED_IN), once);
        // After the login elsewhere, the old session is refused with 500 and the state becomes
        // SESSION_EXPIRED, announced once.
        assertEquals(500, failure(callback -> auth.getUserState(callback)));
        assertEquals(SignInState.SESSION_EXPIRED, auth.getSignInState());
        assertEquals(Collections.singletonList(SignInState.SESSION_EXPIRED), states);

        // The server never asks for these two by itself, so they are forced once.
        User user = signUpAndIn();
        user.failNext = new ApiError(401, 186, "OTP verification required");
        // The forced 401 with code 186 reaches the caller as 186 and is announced as
        // NEED_VERIFY_OTP.
        assertEquals(186, failure(callback -> auth.getUserState(callback)));
        assertEquals(Collections.singletonList(SignInState.NEED_VERIFY_OTP), states);
        states.clear();
        user.failNext = new ApiError(401, 180, "Phone number required");
        assertEquals(180, failure(callback -> auth.getUserState(callback)));
        assertEquals(Collections.singletonList(SignInState.NEED_REGISTER_PHONE), states);
        // These two states are announced to listeners, but the current state stays SIGNED_IN.
        assertEquals(SignInState.SIGNED_IN, auth.getSignInState());

        // The server has renewed the pin token, so the one this device holds is refused.
        states.clear();
        user.pinToken = server.newToken();
        // Replacing the account's pin token on the server makes the one this device holds stale,
        // so validation fails with 10001 and the session becomes invalid.
        assertEquals(10001, failure(callback -> auth.validatePinCode(PIN, callback)));
        assertEquals(SignInState.SESSION_INVALID, auth.getSignInState());
        assertEquals(Collections.singletonList(SignInState.SESSION_INVALID), states);
    }

    @Test
    public void clientChecksRefuseBadInput() {
        signUpAndIn();
        Host.signOut();
        // A call made while signed out fails with -2.
        assertEquals(-2, failure(callback -> auth.forgotPinCode(callback)));

        signUpAndIn();
        // A five-digit PIN is refused with -3, as is the four-digit new PIN in changePinCode
        // below.
        assertEquals(-3, failure(callback -> auth.setupPinCode("12345", callback)));
        // A two-character search term fails with 195.
        assertEquals(195, failure(callback -> auth.searchUser("ab", callback)));
        call(callback -> auth.setupPinCode(PIN, callback));
        assertEquals(-3, failure(callback -> auth.changePinCode(PIN, "1234", callback)));

        PinSecret secret = typed(PIN);
        call(callback -> auth.validatePinCode(secret, callback));
        // The same PinSecret used a second time fails with -5, so each secret serves one call.
        assertEquals(-5, failure(callback -> auth.validatePinCode(secret, callback)));
    }
}
