/*
 * Keeps the wallet user's signed-in session (user id, user token, app public key and PIN token) in
 * SecureStore, tracks a SignInState in memory and tells registered listeners when it changes. Each
 * account operation follows the same path: local checks on input and sign-in state, then a request
 * object built for UserService, then an asynchronous Retrofit call whose SimpleCallback subclass
 * turns the response into a result object for the caller's Callback. Failed local checks post an
 * ErrorCodes value through MainThread and send nothing. PINs are hybrid-encrypted with the app
 * public key before they are sent, and security-question answers are hashed with an iteration
 * count that depends on their position. One lazily created instance is shared process-wide.
 */
package com.syverio.wallet.service.security;

import android.text.TextUtils;
import android.util.Pair;

import com.syverio.wallet.service.WalletSdk;
import com.syverio.wallet.service.api.Callback;
import com.syverio.wallet.service.auth.Auth;
import com.syverio.wallet.service.auth.BackupChallenge;
import com.syverio.wallet.service.auth.PinSecret;
import com.syverio.wallet.service.auth.ReviewResult;
import com.syverio.wallet.service.auth.SignInState;
import com.syverio.wallet.service.auth.SignInStateListener;
import com.syverio.wallet.service.auth.UserSearchableInfo;
import com.syverio.wallet.service.auth.UserState;
import com.syverio.wallet.service.auth.results.ChangePinCodeResult;
import com.syverio.wallet.service.auth.results.CheckKycSettingResult;
import com.syverio.wallet.service.auth.results.CreateKycResult;
import com.syverio.wallet.service.auth.results.ForgotPinCodeResult;
import com.syverio.wallet.service.auth.results.GetApplicantStatusResult;
import com.syverio.wallet.service.auth.results.GetKycAccessTokenResult;
import com.syverio.wallet.service.auth.results.GetKycShareTokenResult;
import com.syverio.wallet.service.auth.results.GetRestoreQuestionsResult;
import com.syverio.wallet.service.auth.results.GetUserStateResult;
import com.syverio.wallet.service.auth.results.RecoverPinCodeResult;
import com.syverio.wallet.service.auth.results.RegisterPhoneNumberResult;
import com.syverio.wallet.service.auth.results.RegisterReferralCodeResult;
import com.syverio.wallet.service.auth.results.RestorePinCodeResult;
import com.syverio.wallet.service.auth.results.RevokeUserResult;
import com.syverio.wallet.service.auth.results.SearchUserResult;
import com.syverio.wallet.service.auth.results.SetPushDeviceTokenResult;
import com.syverio.wallet.service.auth.results.SetupBackupChallengeResult;
import com.syverio.wallet.service.auth.results.SetupPinCodeResult;
import com.syverio.wallet.service.auth.results.SignInResult;
import com.syverio.wallet.service.auth.results.SignUpResult;
import com.syverio.wallet.service.auth.results.UpdateRealNameResult;
import com.syverio.wallet.service.auth.results.ValidatePinCodeResult;
import com.syverio.wallet.service.auth.results.VerifyOtpResult;
import com.syverio.wallet.service.auth.results.VerifyRecoveryCodeResult;
import com.syverio.wallet.service.auth.results.VerifyRestoreQuestionsResult;
import com.syverio.wallet.service.common.CryptoUtils;
import com.syverio.wallet.service.common.Logger;
import com.syverio.wallet.service.common.MainThread;
import com.syverio.wallet.service.common.Totp;
import com.syverio.wallet.service.user.KycApplicantStatusResponse;
import com.syverio.wallet.service.user.KycAccessTokenResponse;
import com.syverio.wallet.service.user.KycCheckResponse;
import com.syverio.wallet.service.user.KycShareTokenResponse;
import com.syverio.wallet.service.user.KycSubmitRequest;
import com.syverio.wallet.service.user.KycSubmitResponse;
import com.syverio.wallet.service.user.LoginTokenRequest;
import com.syverio.wallet.service.user.LoginTokenResponse;
import com.syverio.wallet.service.user.MeResponse;
import com.syverio.wallet.service.user.NameRequest;
import com.syverio.wallet.service.user.NameResponse;
import com.syverio.wallet.service.user.OtpVerifyRequest;
import com.syverio.wallet.service.user.OtpVerifyResponse;
import com.syverio.wallet.service.user.PhoneVerifyRequest;
import com.syverio.wallet.service.user.PhoneVerifyResponse;
import com.syverio.wallet.service.user.PinChangeRequest;
import com.syverio.wallet.service.user.PinChangeResponse;
import com.syverio.wallet.service.user.PinCredentials;
import com.syverio.wallet.service.user.PinForgotRequest;
import com.syverio.wallet.service.user.PinForgotResponse;
import com.syverio.wallet.service.user.PinRecoveryRequest;
import com.syverio.wallet.service.user.PinRecoveryResponse;
import com.syverio.wallet.service.user.PinRestoreQuestionsResponse;
import com.syverio.wallet.service.user.PinRestoreRequest;
import com.syverio.wallet.service.user.PinRestoreResponse;
import com.syverio.wallet.service.user.PinRestoreV2Request;
import com.syverio.wallet.service.user.PinRestoreV2Response;
import com.syverio.wallet.service.user.PinSetRequest;
import com.syverio.wallet.service.user.PinSetResponse;
import com.syverio.wallet.service.user.PushTokenRequest;
import com.syverio.wallet.service.user.PushTokenResponse;
import com.syverio.wallet.service.user.RecoveryVerifyRequest;
import com.syverio.wallet.service.user.RecoveryVerifyResponse;
import com.syverio.wallet.service.user.ReferralCodeRequest;
import com.syverio.wallet.service.user.ReferralCodeResponse;
import com.syverio.wallet.service.user.RegisterTokenRequest;
import com.syverio.wallet.service.user.RegisterTokenResponse;
import com.syverio.wallet.service.user.SecurityQuestionsRequest;
import com.syverio.wallet.service.user.SecurityQuestionsResponse;
import com.syverio.wallet.service.user.UnregisterRequest;
import com.syverio.wallet.service.user.UnregisterResponse;
import com.syverio.wallet.service.user.UserInfoResponse;
import com.syverio.wallet.service.user.UserService;
import com.syverio.wallet.service.user.VerifyPinCodeRequest;
import com.syverio.wallet.service.user.VerifyPinCodeResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance holds all session state; the package-private getters below expose the stored
 * session and the decrypted secret to other classes in this package.
 */
public final class AuthImpl extends Auth {

    private static final String TAG = "Auth";
    /**
     * Set only while it is null, by initInstance, so the first SecureStore passed in stays in use
     * for the life of the process.
     */
    private static AuthImpl instance;

    /**
     * Backing store for the session. The keys "user_id", "user_token", "k2app_pub" and "pin_token"
     * are written by saveSession, clearPinToken and savePinToken and read back by the constructor,
     * so a key renamed in only one of these places would drop the session on the next start.
     */
    private final SecureStore secureStore;

    /**
     * These four fields mirror the stored values. signInState is not persisted and is derived
     * again from them each time the object is built.
     */
    private long userId;
    private String userToken;
    private String appPublicKey;
    private String pinToken;
    private SignInState signInState;

    /**
     * The first 32 characters of the string given to decryptSecureToken form the prefix, and the
     * remainder is the Base64 ciphertext. Example: a 76-character input splits into a 32-character
     * prefix and 44 characters of ciphertext.
     */
    private final int prefixLength = 32;
    /**
     * Period handed to Totp.generateCode together with the prefix and the timestamp. Changing it
     * changes the derived AES key, so the decryption would fail.
     */
    private final int totpPeriod = 30;

    /**
     * Created on first use by getApi and reused after that.
     */
    private UserService userService;

    /**
     * Missing entries read as 0 or an empty string. The state becomes SIGNED_IN only when the user
     * token, app public key and PIN token are all non-empty, and userId plays no part. Example: a
     * stored user token and key with an empty PIN token start the app SIGNED_OUT.
     */
    AuthImpl(final SecureStore secureStore) {
        this.secureStore = secureStore;

        this.userId = secureStore.getLong("user_id", 0);
        this.userToken = secureStore.getString("user_token", "");
        this.appPublicKey = secureStore.getString("k2app_pub", "");
        this.pinToken = secureStore.getString("pin_token", "");

        this.signInState = (this.userToken.isEmpty() || this.appPublicKey.isEmpty() || this.pinToken.isEmpty()) ?
                SignInState.SIGNED_OUT : SignInState.SIGNED_IN;
    }

    /**
     * Later calls do nothing, even when they pass a different store.
     */
    static void initInstance(SecureStore secureStore) {
        if (instance == null) {
            instance = new AuthImpl(secureStore);
        }
    }

    /**
     * If initInstance was never called, falls back to SecureStoreImpl built from WalletSdk's
     * context, so that context must already be available at the first call.
     */
    public static AuthImpl getInstance() {
        if(instance == null) {
            initInstance(SecureStoreImpl.getInstance(WalletSdk.getContext()));
        }
        return instance;
    }

    // Security Info
    private String secretPrefix = "";
    /**
     * secretPrefix, secretBytes and secretTimestamp are filled together only when decryptAndStore
     * succeeds. resetSecret clears them, and so does clearSession, which calls resetSecret.
     */
    private byte[] secretBytes = new byte[0];
    private long secretTimestamp = 0;

    /**
     * A set, so adding the same listener twice still notifies it once per change. A null entry is
     * allowed in a HashSet and is skipped by notifySignInState.
     */
    private Set<SignInStateListener> signInStateListeners = new HashSet<SignInStateListener>();

    /**
     * The log line is written before the checks, so transitions that are ignored still show up in
     * the log.
     */
    private void updateState(SignInState state) {
        Logger.info(TAG, "updateState: " + signInState + " -> " + state);
        // Repeating the current state notifies nobody, so listeners hear each real change once.
        if (signInState == state) {
            return;
        }

        // special case
        // A signed-out session does not move to SESSION_EXPIRED or SESSION_INVALID.
        if (signInState == SignInState.SIGNED_OUT &&
                (state == SignInState.SESSION_EXPIRED || state == SignInState.SESSION_INVALID)) {
            return;
        }

        // The field is assigned before notifying, so a listener that calls getSignInState inside
        // its callback sees the new state.
        signInState = state;
        notifySignInState(signInState);
    }

    /**
     * Only broadcasts the value and never stores it. needRegisterPhone and needVerifyOtp depend on
     * this to report a step without changing signInState.
     */
    private void notifySignInState(SignInState newState) {
        // A copy is walked, so a listener may remove itself from within its callback.
        for (SignInStateListener l : new ArrayList<>(signInStateListeners)) {
            if (l != null) {
                Logger.info(TAG, "notify: " + l + " -> " + newState);
                l.onSignInStateChanged(newState);
            }
        }
    }

    @Override
    public void addSignInStateListener(SignInStateListener listener) {
        // Set semantics: adding a listener that is already registered has no effect.
        signInStateListeners.add(listener);
    }

    @Override
    public void removeSignInStateListener(SignInStateListener listener) {
        // Removing a listener that is not registered is a no-op.
        signInStateListeners.remove(listener);
    }

    // runs on main thread
    void needRegisterPhone() {
        // signInState is left as it was, so getSignInState still returns the earlier value.
        // Because updateState was bypassed, a later updateState to that same earlier value is
        // ignored and sends no notification.
        MainThread.post(() -> notifySignInState(SignInState.NEED_REGISTER_PHONE));
    }

    // runs on main thread
    void needVerifyOtp() {
        // Like needRegisterPhone, this is a broadcast only and does not change the stored state.
        MainThread.post(() -> notifySignInState(SignInState.NEED_VERIFY_OTP));
    }

    // runs on main thread
    void expireSession() {
        // Goes through updateState, so it is ignored while SIGNED_OUT or already SESSION_EXPIRED.
        // The stored session is kept, unlike in invalidateSession.
        MainThread.post(() -> updateState(SignInState.SESSION_EXPIRED));
    }

    // runs on main thread
    void invalidateSession() {
        // The stored session is always wiped. SESSION_INVALID is only reported when the state was
        // SIGNED_IN, so a session that is already SESSION_EXPIRED is cleared but keeps reporting
        // SESSION_EXPIRED.
        MainThread.post(() -> {
            clearSession();
            if (getSignInState() == SignInState.SIGNED_IN) {
                updateState(SignInState.SESSION_INVALID);
            }
        });
    }

    /**
     * Ending any refresh here keeps a leftover RefreshTokenState flag from making
     * checkNotRefreshing reject doSetupPinCode with CONCURRENT_EXECUTION in the next session.
     */
    private void clearSession() {
        saveSession(0, "", "", "");
        resetSecret();
        clearPinToken();
        RefreshTokenState.endRefresh();
    }

    /**
     * With an empty stored PIN token, the constructor derives SIGNED_OUT on the next start, even
     * if the user token and key remain.
     */
    void clearPinToken() {
        pinToken = "";
        secureStore.putString("pin_token", pinToken);
    }

    /**
     * A null or empty token is ignored and the previous one stays. Example: a setPin response
     * without pinToken keeps the token already held.
     */
    void savePinToken(String token) {
        if (token != null && !token.isEmpty()) {
            this.pinToken = token;
            secureStore.putString("pin_token", pinToken);
        }
    }


    /**
     * The fourth argument is stored as the PIN token. Memory is updated first, then each value is
     * written to the store.
     */
    private void saveSession(long userId, String userToken, String appPublicKey, String appToken) {
        this.userId = userId;
        this.userToken = userToken;
        this.appPublicKey = appPublicKey;
        this.pinToken = appToken;
        secureStore.putLong("user_id", userId);
        secureStore.putString("user_token", userToken);
        secureStore.putString("k2app_pub", appPublicKey);
        secureStore.putString("pin_token", pinToken);
    }

    /**
     * These getters return the in-memory copies, which saveSession and clearSession keep equal to
     * the stored values.
     */
    long getUserId() {
        return userId;
    }

    String getUserToken() {
        return userToken;
    }

    String getAppPublicKey() {
        return appPublicKey;
    }

    String getPinToken() {
        return pinToken;
    }

    // Security Info
    String getSecretPrefix() {
        return secretPrefix;
    }

    /**
     * Returns the array held in the field itself, the one decryptAndStore assigned.
     */
    byte[] getSecretBytes() {
        return secretBytes;
    }

    //
    // Internal Security Utilities
    //

    boolean decryptAndStore(String prefixAndEncrypted, long devCustom) {
        // Decryption always uses the fixed constant timestamp, while devCustom is only recorded as
        // secretTimestamp. On failure the method returns false and leaves the previous secret
        // unchanged.
        Pair<String, byte[]> pair = decryptSecureToken(prefixAndEncrypted, 1557139487000l);
        if (pair == null) {
            Logger.error(TAG, "decryptSecureToken failed of time");
            return false;
        }
        // Security Info
        secretPrefix = pair.first;
        secretBytes = pair.second;
        // secretTimestamp is set only here and cleared by resetSecret; nothing in this class reads
        // it.
        secretTimestamp = devCustom;
        return true;
    }

    /**
     * Restores the empty defaults the fields start with.
     */
    void resetSecret() {
        secretPrefix = "";
        secretBytes = new byte[0];
        secretTimestamp = 0;
    }

    /**
     * Derives the key from the data itself: the uppercased 32-character prefix seeds a TOTP code
     * at the given timestamp and period, SHA-256 of that code gives a 32-byte key, and that key
     * AES-GCM-decrypts the rest. Any Throwable yields null. Example: input shorter than 32
     * characters makes substring throw, so the result is null and decryptAndStore returns false.
     */
    private Pair<String, byte[]> decryptSecureToken(String prefixAndKey, long timestamp) {
        try {
            // The uppercased form is used for the TOTP seed and is also the prefix returned, so
            // secretPrefix is always stored in upper case.
            final String prefix = prefixAndKey.substring(0, prefixLength).toUpperCase();
            final String base64Ciphertext = prefixAndKey.substring(prefixLength);
            final String secure = Totp.generateCode(prefix, timestamp, totpPeriod);
            final byte[] securekey = CryptoUtils.sha256(secure);
            final byte[] decrypted = CryptoUtils.aesGcmDecryptWithKey(securekey, base64Ciphertext);
            return Pair.create(prefix, decrypted);
        } catch (Throwable tr) {
            Logger.error(TAG, "decryptSecureToken failed of time (" + timestamp + ")", tr);
            return null;
        }
    }

    /**
     * A null PIN is treated as an empty string and still encrypted. The PIN goes through
     * hybridEncrypt, which yields the pinhash and a one-time key, and the current PIN token is
     * RSA-encrypted separately under the same app public key into the token field.
     */
    PinCredentials toCredentials(String pinCode) {
        pinCode = (pinCode != null ? pinCode : "");
        final String appPublicKey = AuthImpl.getInstance().getAppPublicKey();
        final String encryptedToken = CryptoUtils.rsaEncrypt(appPublicKey, getPinToken());
        final Pair<String, String> hybridEnc = CryptoUtils.hybridEncrypt(pinCode, appPublicKey);
        final String pinhash = hybridEnc.first;
        final String otkey = hybridEnc.second;

        final PinCredentials creds = new PinCredentials();
        creds.pinhash = pinhash;
        creds.otkey = otkey;
        creds.token = encryptedToken;
        return creds;
    }

    /**
     * A PIN must have at least 6 characters, and there is no upper bound. Example: "12345" posts
     * INVALID_PIN_CODE and returns false; "123456" passes. Callers must return when this returns
     * false, because the error has already been posted.
     */
    boolean checkPinLength(final Callback callback, final String pinCode) {
        if (pinCode == null || pinCode.length() < 6) {
            MainThread.postError(callback, ErrorCodes.INVALID_PIN_CODE);
            return false;
        }
        return true;
    }

    /**
     * Every state other than SIGNED_IN fails, including SESSION_EXPIRED, and posts NOT_SIGNED_IN.
     */
    boolean checkSignedIn(final Callback callback) {
        final SignInState state = getSignInState();
        if (state != SignInState.SIGNED_IN) {
            MainThread.postError(callback, ErrorCodes.NOT_SIGNED_IN);
            return false;
        }
        return true;
    }

    /**
     * Copies only the referral code and real name of each entry. Any exception, such as a null
     * info array, is caught and gives an empty array, so the caller sees zero matches rather than
     * an error.
     */
    private UserSearchableInfo[] toUserInfos(final UserInfoResponse r) {
        try {
            final UserSearchableInfo[] infos = new UserSearchableInfo[r.info.length];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new UserSearchableInfo();
                infos[i].referralCode = r.info[i].referralCode;
                infos[i].realName = r.info[i].realName;
            }
            return infos;
        } catch (Exception e) {
            e.printStackTrace();
            return new UserSearchableInfo[0];
        }
    }

    /**
     * Copies fields one by one. The caller must handle a null input; getApplicantStatus does this
     * by passing null straight through.
     */
    private ReviewResult toReviewResult(final KycApplicantStatusResponse.ReviewResult2 r) {
        final ReviewResult result = new ReviewResult();
        result.moderationComment = r.moderationComment;
        result.clientComment = r.clientComment;
        result.reviewAnswer = r.reviewAnswer;
        result.rejectLabels = r.rejectLabels;
        result.reviewRejectType = r.reviewRejectType;
        return result;
    }

    //
    // Auth Class
    //

    @Override
    public void signIn(String token, String idProvider, Callback<SignInResult> callback) {
        // Same as the full overload, with an empty extras map.
        signIn(token, idProvider, new HashMap<>(), callback);
    }

    @Override
    public void signIn(String token, String idProvider,
                       Map<String, String> extra, Callback<SignInResult> callback) {
        // Signing in while already signed in first runs signOut. That clears the stored session,
        // notifies SIGNED_OUT and sends a logout for the old token before the login request is
        // queued.
        if (getSignInState() == SignInState.SIGNED_IN) {
            signOut();
        }
        LoginTokenRequest loginTokenRequest = new LoginTokenRequest();
        loginTokenRequest.token = token;
        loginTokenRequest.identityProvider = idProvider;
        loginTokenRequest.extras = extra;
        // Only the success path is written here; every other outcome is left to SimpleCallback,
        // which is given the caller's callback.
        getApi().loginToken(loginTokenRequest).enqueue(new SimpleCallback<LoginTokenResponse, SignInResult>(callback) {
            @Override
            protected void onSuccess(LoginTokenResponse r) {
                // The session is saved before updateState, so listeners reacting to SIGNED_IN
                // already see the new token, key and PIN token.
                saveSession(r.userId, r.userToken, r.k2appPub, r.pinToken);
                updateState(SignInState.SIGNED_IN);
                SignInResult result = new SignInResult();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void signOut() {
        // Captured first because clearSession empties the user token that the logout request
        // needs.
        final String oldToken = getUserToken();
        // Local sign-out finishes before the network call, and the call's outcome never changes
        // local state; a failure is only logged.
        clearSession();
        updateState(SignInState.SIGNED_OUT);
        getApi().logout(oldToken).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Do nothing.
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Logger.error(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * Built once from the shared Retrofit instance on first use and reused by every request in
     * this class.
     */
    private UserService getApi() {
        if (userService == null) {
            userService = RetrofitProvider.getRetrofit().create(UserService.class);
        }
        return userService;
    }

    @Override
    public void changePinCode(PinSecret oldPinSecret, PinSecret newPinSecret, Callback<ChangePinCodeResult> callback) {
        // The casts throw ClassCastException for any PinSecret that is not a PinSecretImpl. If
        // getPinCode returns null, checkPinLength in doChangePinCode rejects it.
        final String oldPin = PinSecretHelper.getPinCode((PinSecretImpl) oldPinSecret, callback);
        final String newPin = PinSecretHelper.getPinCode((PinSecretImpl) newPinSecret, callback);

        doChangePinCode(oldPin, newPin, callback);
    }

    @Override
    public void restorePinCode(PinSecret newPinSecret, BackupChallenge challenge1, BackupChallenge challenge2, BackupChallenge challenge3, Callback<RestorePinCodeResult> callback) {
        // A null PIN is rejected later by checkPinLength in doRestorePinCode.
        final String newPin = PinSecretHelper.getPinCode((PinSecretImpl) newPinSecret, callback);

        doRestorePinCode(newPin, challenge1, challenge2, challenge3, callback);
    }

    @Override
    public void recoverPinCode(PinSecret newPinSecret, String code, Callback<RecoverPinCodeResult> callback) {
        // A null PIN is rejected later by checkPinLength in doRecoverPinCode.
        final String newPin = PinSecretHelper.getPinCode((PinSecretImpl) newPinSecret, callback);

        doRecoverPinCode(newPin, code, callback);
    }

    @Override
    public void forgotPinCode(Callback<ForgotPinCodeResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        // Sent with no fields set. The server's handleNo comes back to the caller as handleNum.
        final PinForgotRequest pRequest = new PinForgotRequest();
        getApi().forgotPin(pRequest).enqueue(
                new SimpleCallback<PinForgotResponse, ForgotPinCodeResult>(callback) {
                    @Override
                    protected void onSuccess(PinForgotResponse pinForgotResponse) {
                        if (callback != null) {
                            ForgotPinCodeResult result = new ForgotPinCodeResult();
                            result.handleNum = pinForgotResponse.handleNo;
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void updateRealName(String realname, Callback<UpdateRealNameResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        // Names must be 3 to 255 characters inclusive. Example: "Al" posts KEYWORD_TOO_SHORT and
        // 256 characters posts INPUT_TOO_LONG. The sign-in check runs first, so a signed-out
        // caller gets NOT_SIGNED_IN whatever the name.
        if (TextUtils.isEmpty(realname) || realname.length() < 3) {
            MainThread.postError(callback, ErrorCodes.KEYWORD_TOO_SHORT);
            return;
        }

        if(realname.length() > 255) {
            MainThread.postError(callback, ErrorCodes.INPUT_TOO_LONG);
            return;
        }

        final NameRequest nameRequest = new NameRequest();
        nameRequest.realName = realname;
        getApi().updateName(nameRequest).enqueue(
                new SimpleCallback<NameResponse, UpdateRealNameResult>(callback) {
                    @Override
                    protected void onSuccess(NameResponse r) {
                        final UpdateRealNameResult result = new UpdateRealNameResult();
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void searchUser(String keyword, Callback<SearchUserResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        // The keyword must have at least 3 characters, with no upper limit, and is passed to
        // searchUserInfo unchanged.
        if (TextUtils.isEmpty(keyword) || keyword.length() < 3) {
            MainThread.postError(callback, ErrorCodes.KEYWORD_TOO_SHORT);
            return;
        }

        getApi().searchUserInfo(keyword).enqueue(
                new SimpleCallback<UserInfoResponse, SearchUserResult>(callback) {
                    @Override
                    protected void onSuccess(UserInfoResponse r) {
                        SearchUserResult result = new SearchUserResult();
                        // Any problem converting the entries gives an empty infos array.
                        result.infos = toUserInfos(r);
                        callback.onResult(result);
                    }
                });
    }

    @Override
    public SignInState getSignInState() {
        // The in-memory state, which includes values set by updateState but not broadcasts from
        // needRegisterPhone or needVerifyOtp.
        return signInState;
    }

    @Override
    public void signUp(String token, String idProvider, Callback<SignUpResult> callback) {
        // Same as the full overload, with an empty extras map.
        signUp(token, idProvider, new HashMap<>(), callback);
    }

    @Override
    public void signUp(String token, String idProvider,
                       Map<String, String> extra, Callback<SignUpResult> callback) {
        // No sign-in check and no session handling: the response is not read and signInState does
        // not change.
        final RegisterTokenRequest request = new RegisterTokenRequest();
        request.token = token;
        request.identityProvider = idProvider;
        request.extras = extra;
        getApi().registerToken(request).enqueue(new SimpleCallback<RegisterTokenResponse, SignUpResult>(callback) {
            @Override
            protected void onSuccess(RegisterTokenResponse r) {
                final SignUpResult result = new SignUpResult();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void getUserState(Callback<GetUserStateResult> callback) {
        // Sent without a sign-in check. Every field of MeResponse is copied into a new UserState.
        getApi().getMe().enqueue(
                new SimpleCallback<MeResponse, GetUserStateResult>(callback) {
                    @Override
                    protected void onSuccess(MeResponse r) {
                        final GetUserStateResult result = new GetUserStateResult();
                        result.userState = new UserState();
                        result.userState.enableBiometrics = r.enableBiometrics;
                        result.userState.skipSmsVerify = r.skipSmsVerify;
                        result.userState.accountSkipSmsVerify = r.accountSkipSmsVerify;
                        result.userState.smsVerified = r.smsVerified;
                        result.userState.setPin = r.setPin;
                        result.userState.setSecurityQuestions = r.setSecurityQuestions;
                        result.userState.realName = r.realName;
                        result.userState.email = r.email;
                        result.userState.language = r.language;
                        result.userState.enableWalletconnect = r.enableWalletconnect;
                        result.userState.countryCode = r.countryCode;
                        result.userState.phone = r.phone;
                        result.userState.userReferralCode = r.userReferralCode;
                        result.userState.linkUserReferralCode = r.linkUserReferralCode;
                        result.userState.liquidKey = r.liquidKey;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void verifyOtp(String token, String code, Callback<VerifyOtpResult> callback) {
        // No sign-in check. The token goes out as actionToken, the same field name that
        // registerPhoneNumber returns in its result.
        final OtpVerifyRequest request = new OtpVerifyRequest();
        request.actionToken = token;
        request.code = code;

        getApi().verifyOtp(request).enqueue(
                new SimpleCallback<OtpVerifyResponse, VerifyOtpResult>(callback) {
                    @Override
                    protected void onSuccess(OtpVerifyResponse r) {
                        if (callback != null) {
                            callback.onResult(new VerifyOtpResult());
                        }
                    }
                });
    }

    @Override
    public void verifyRecoveryCode(String code, Callback<VerifyRecoveryCodeResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        final RecoveryVerifyRequest request = new RecoveryVerifyRequest();
        request.code = code;

        getApi().verifyRecovery(request).enqueue(
                new SimpleCallback<RecoveryVerifyResponse, VerifyRecoveryCodeResult>(callback) {
                    @Override
                    protected void onSuccess(RecoveryVerifyResponse r) {
                        if (callback != null) {
                            callback.onResult(new VerifyRecoveryCodeResult());
                        }
                    }
                });
    }

    @Override
    public void setPushDeviceToken(String token, Callback<SetPushDeviceTokenResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        final PushTokenRequest tokenRequest = new PushTokenRequest();
        // The channel is always the fixed string "GCM"; only the device token varies.
        tokenRequest.channel = "GCM";
        tokenRequest.deviceToken = token;

        getApi().updatePushToken(tokenRequest).enqueue(
                new SimpleCallback<PushTokenResponse, SetPushDeviceTokenResult>(callback) {
                    @Override
                    protected void onSuccess(PushTokenResponse r) {
                        if (callback != null) {
                            callback.onResult(new SetPushDeviceTokenResult());
                        }
                    }
                });
    }

    @Override
    public void registerPhoneNumber(String countryCode, String phone, long durationMins,
                                    Callback<RegisterPhoneNumberResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        final PhoneVerifyRequest request = new PhoneVerifyRequest();
        request.countryCode = countryCode;
        request.phone = phone;
        // durationMins is passed to the request unchanged.
        request.duration = durationMins;

        getApi().updatePhone(request).enqueue(
                new SimpleCallback<PhoneVerifyResponse, RegisterPhoneNumberResult>(callback) {
                    @Override
                    protected void onSuccess(PhoneVerifyResponse r) {
                        final RegisterPhoneNumberResult result =
                                new RegisterPhoneNumberResult();
                        // The action token from the response goes back to the caller as
                        // result.actionToken.
                        result.actionToken = r.actionToken;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void revokeUser(Callback<RevokeUserResult> callback) {
        // Passes a null PIN, so doRevokeUser sends the unregister request with no PIN credentials.
        doRevokeUser(null, callback);
    }

    @Override
    public void revokeUser(PinSecret pinSecret, Callback<RevokeUserResult> callback) {
        final String pinCode = PinSecretHelper.getPinCode((PinSecretImpl) pinSecret, callback);
        // Returns without posting anything here, so any report of a missing PIN comes only from
        // getPinCode.
        if (pinCode == null) {
            return;
        }

        doRevokeUser(pinCode, callback);
    }

    @Override
    public void validatePinCode(PinSecret pinSecret, Callback<ValidatePinCodeResult> callback) {
        final String pinCode = PinSecretHelper.getPinCode((PinSecretImpl) pinSecret, callback);
        // Same early return as revokeUser: a null PIN posts nothing from this method.
        if (pinCode == null) {
            return;
        }

        doValidatePinCode(pinCode, callback);
    }

    @Override
    public void setupPinCode(PinSecret pinSecret, Callback<SetupPinCodeResult> callback) {
        // No null check here; doSetupPinCode rejects a null PIN through checkPinLength.
        final String pinCode = PinSecretHelper.getPinCode((PinSecretImpl) pinSecret, callback);

        doSetupPinCode(pinCode, callback);
    }

    @Override
    public void setupBackupChallenge(PinSecret pinSecret,
                                     BackupChallenge challenge1,
                                     BackupChallenge challenge2,
                                     BackupChallenge challenge3,
                                     Callback<SetupBackupChallengeResult> callback) {
        // A null PIN is rejected by checkPinLength in doSetupBackupChallenge.
        final String pinCode = PinSecretHelper.getPinCode((PinSecretImpl) pinSecret, callback);

        doSetupBackupChallenge(pinCode, challenge1, challenge2, challenge3, callback);
    }

    @Override
    public void getRestoreQuestions(Callback<GetRestoreQuestionsResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        getApi().getRestoreQuestions().enqueue(
                new SimpleCallback<PinRestoreQuestionsResponse, GetRestoreQuestionsResult>(callback) {
                    @Override
                    protected void onSuccess(PinRestoreQuestionsResponse r) {
                        final GetRestoreQuestionsResult result = new GetRestoreQuestionsResult();
                        if (r.questions != null) {
                            // A count other than 3 is only logged. Extra questions are dropped and
                            // missing ones leave their fields null. Example: two questions fill
                            // question1 and question2 and leave question3 null.
                            if (r.questions.length != 3) {
                                Logger.warn(TAG, "Security questions count unmatched: " + r.questions.length);
                            }
                            for (int i = 0; i < r.questions.length; i++) {
                                if (i == 0) {
                                    result.question1 = r.questions[i];
                                } else if (i == 1) {
                                    result.question2 = r.questions[i];
                                } else if (i == 2) {
                                    result.question3 = r.questions[i];
                                }
                            }
                        }
                        callback.onResult(result);
                    }
                });
    }

    @Override
    public void verifyRestoreQuestions(BackupChallenge challenge1,
                                       BackupChallenge challenge2,
                                       BackupChallenge challenge3,
                                       Callback<VerifyRestoreQuestionsResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        final PinRestoreV2Request request = new PinRestoreV2Request();
        request.questions = new String[]{
                challenge1.question,
                challenge2.question,
                challenge3.question};
        // Each answer is hashed with its position as the iteration count (1, 2, 3), so the same
        // text hashes differently in each slot. The challenges must therefore come in the same
        // order used when setupBackupChallenge stored them.
        request.answers = new String[]{
                CryptoUtils.hashIterated(challenge1.answer, 1),
                CryptoUtils.hashIterated(challenge2.answer, 2),
                CryptoUtils.hashIterated(challenge3.answer, 3)
        };

        getApi().restorePinWithAnswers(request).enqueue(
                new SimpleCallback<PinRestoreV2Response, VerifyRestoreQuestionsResult>(callback) {
                    @Override
                    protected void onSuccess(PinRestoreV2Response r) {
                        if (callback != null) {
                            callback.onResult(new VerifyRestoreQuestionsResult());
                        }
                    }
                });
    }

    @Override
    public void getApplicantStatus(Callback<GetApplicantStatusResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        getApi().getKycApplicantStatus().enqueue(
                new SimpleCallback<KycApplicantStatusResponse, GetApplicantStatusResult>(callback) {
                    @Override
                    protected void onSuccess(KycApplicantStatusResponse r) {
                        final GetApplicantStatusResult result = new GetApplicantStatusResult();
                        result.createDate = r.createDate;
                        // A missing review result stays null instead of becoming an empty
                        // ReviewResult.
                        result.reviewResult = r.reviewResult == null ? null : toReviewResult(r.reviewResult);
                        result.reviewStatus = r.reviewStatus;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void createKyc(String country, Callback<CreateKycResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        // Only the country is sent; the response body is not read.
        final KycSubmitRequest request = new KycSubmitRequest();
        request.country = country;

        getApi().submitKyc(request).enqueue(
                new SimpleCallback<KycSubmitResponse, CreateKycResult>(callback) {
                    @Override
                    protected void onSuccess(KycSubmitResponse r) {
                        final CreateKycResult result = new CreateKycResult();
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getKycAccessToken(Callback<GetKycAccessTokenResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        // Maps the server field into apiUrl; the synchronous variant below does the same mapping.
        getApi().getKycAccessToken().enqueue(
                new SimpleCallback<KycAccessTokenResponse, GetKycAccessTokenResult>(callback) {
                    @Override
                    protected void onSuccess(KycAccessTokenResponse r) {
                        final GetKycAccessTokenResult result = new GetKycAccessTokenResult();
                        result.token = r.token;
                        result.flowName = r.flowName;
                        result.apiUrl = r.server;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public GetKycAccessTokenResult getKycAccessTokenSync() throws IOException {
        final Call<KycAccessTokenResponse> call = getApi().getKycAccessToken();
        // Blocks the calling thread. Unlike the async variant, it has no sign-in check. An error
        // status throws, with the server's error as the cause.
        final Response<KycAccessTokenResponse> response = call.execute();
        final KycAccessTokenResponse r = response.body();
        // A successful status with an empty body also throws; parseError then receives null and
        // the status code.
        if (r == null) {
            throw new IOException(ErrorCodes.parseError(response.isSuccessful() ? null : response.errorBody().string(), response.code()));
        }
        final GetKycAccessTokenResult result = new GetKycAccessTokenResult();
        result.token = r.token;
        result.flowName = r.flowName;
        result.apiUrl = r.server;
        return result;
    }

    @Override
    public void getKycShareToken(Callback<GetKycShareTokenResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        getApi().getKycShareToken().enqueue(
                new SimpleCallback<KycShareTokenResponse, GetKycShareTokenResult>(callback) {
                    @Override
                    protected void onSuccess(KycShareTokenResponse r) {
                        // Copies the share token and the client id it was issued for.
                        final GetKycShareTokenResult result = new GetKycShareTokenResult();
                        result.token = r.token;
                        result.forClientId = r.forClientId;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void checkKycSetting(Callback<CheckKycSettingResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        getApi().getKycCheck().enqueue(
                new SimpleCallback<KycCheckResponse, CheckKycSettingResult>(callback) {
                    @Override
                    protected void onSuccess(KycCheckResponse r) {
                        final CheckKycSettingResult result = new CheckKycSettingResult();
                        // Passes through the server's result value unchanged.
                        result.result = r.result;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void registerReferralCode(String code, Callback<RegisterReferralCodeResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }

        // The code is sent as given, with no local format or length check.
        final ReferralCodeRequest request = new ReferralCodeRequest();
        request.referralCode = code;

        getApi().submitReferralCode(request).enqueue(
                new SimpleCallback<ReferralCodeResponse, RegisterReferralCodeResult>(callback) {
                    @Override
                    protected void onSuccess(ReferralCodeResponse r) {
                        final RegisterReferralCodeResult result = new RegisterReferralCodeResult();
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    // plaintext PIN variant
    @Override
    public void changePinCode(String oldPinCode, String newPinCode,
                              Callback<ChangePinCodeResult> callback) {
        // Logs through PinSecretHelper and then takes the same path as the PinSecret overload, so
        // the checks are identical.
        PinSecretHelper.logPlaintextDeprecation();
        doChangePinCode(oldPinCode, newPinCode, callback);
    }

    // plaintext PIN variant
    @Override
    public void restorePinCode(String newPinCode,
                               BackupChallenge challenge1,
                               BackupChallenge challenge2,
                               BackupChallenge challenge3, Callback<RestorePinCodeResult> callback) {
        PinSecretHelper.logPlaintextDeprecation();
        // Null challenges still make doRestorePinCode throw NullPointerException to this caller.
        doRestorePinCode(newPinCode, challenge1, challenge2, challenge3, callback);
    }

    // plaintext PIN variant
    @Override
    public void recoverPinCode(String newPinCode, String recoveryCode, Callback<RecoverPinCodeResult> callback) {
        PinSecretHelper.logPlaintextDeprecation();
        // Same validation as the PinSecret overload: a short or null PIN posts INVALID_PIN_CODE.
        doRecoverPinCode(newPinCode, recoveryCode, callback);
    }

    // plaintext PIN variant
    @Override
    public void validatePinCode(String pinCode, Callback<ValidatePinCodeResult> callback) {
        PinSecretHelper.logPlaintextDeprecation();
        // Only null is rejected here. An empty string reaches doValidatePinCode, which then sends
        // the request with no PIN credentials.
        if (pinCode == null) {
            MainThread.postError(callback, ErrorCodes.INVALID_PIN_CODE);
            return;
        }
        doValidatePinCode(pinCode, callback);
    }

    // plaintext PIN variant
    @Override
    public void setupPinCode(String pinCode, Callback<SetupPinCodeResult> callback) {
        PinSecretHelper.logPlaintextDeprecation();
        // A null or short PIN is rejected by checkPinLength in doSetupPinCode.
        doSetupPinCode(pinCode, callback);
    }

    // plaintext PIN variant
    @Override
    public void setupBackupChallenge(String pinCode,
                                     BackupChallenge challenge1,
                                     BackupChallenge challenge2,
                                     BackupChallenge challenge3,
                                     Callback<SetupBackupChallengeResult> callback) {
        PinSecretHelper.logPlaintextDeprecation();
        // Null challenges make doSetupBackupChallenge throw rather than post an error.
        doSetupBackupChallenge(pinCode, challenge1, challenge2, challenge3, callback);
    }

    // plaintext PIN variant
    @Override
    public void revokeUser(String pinCode, Callback<RevokeUserResult> callback) {
        PinSecretHelper.logPlaintextDeprecation();
        // Only null is rejected. An empty string continues to doRevokeUser and revokes without PIN
        // credentials, as revokeUser(callback) does.
        if (pinCode == null) {
            MainThread.postError(callback, ErrorCodes.INVALID_PIN_CODE);
            return;
        }
        doRevokeUser(pinCode, callback);
    }

    private void doChangePinCode(final String oldPin, final String newPin,
                                 Callback<ChangePinCodeResult> callback) {
        // PIN lengths are checked before sign-in, so a short PIN is reported even when signed out.
        // Because of the short-circuit only one error is posted: a short old PIN stops the check
        // before the new PIN is looked at.
        if (!checkPinLength(callback, oldPin) || !checkPinLength(callback, newPin)) {
            return;
        }

        if (!checkSignedIn(callback)) {
            return;
        }

        // Returns ((new pinhash, old pinhash), otkey), so both hashes are sent with a single
        // one-time key, which goes in the otkey field.
        final Pair<Pair<String, String>, String> enc = CryptoUtils.hybridEncryptDual(newPin, oldPin, getAppPublicKey());
        final String pinhash = enc.first.first;
        final String pinhash_old = enc.first.second;
        final String otkey = enc.second;

        // Unlike toCredentials, no PIN token is included; the old PIN travels as extraPinhash.
        final PinChangeRequest pReq = new PinChangeRequest();
        pReq.pin = new PinChangeRequest.ExtendedPin();
        pReq.pin.pinhash = pinhash;
        pReq.pin.extraPinhash = pinhash_old;
        pReq.pin.otkey = otkey;

        getApi().changePin(pReq).enqueue(
                new SimpleCallback<PinChangeResponse, ChangePinCodeResult>(callback) {
                    @Override
                    protected void onSuccess(PinChangeResponse pinChangeResponse) {
                        if (callback != null) {
                            callback.onResult(new ChangePinCodeResult());
                        }
                    }
                });
    }

    private void doRestorePinCode(String pinCode,
                                  BackupChallenge challenge1,
                                  BackupChallenge challenge2,
                                  BackupChallenge challenge3,
                                  Callback<RestorePinCodeResult> callback) {
        // Order: PIN length, then the challenge null check, then sign-in. A null challenge
        // therefore throws even when the user is signed out.
        if (!checkPinLength(callback, pinCode)) {
            return;
        }

        if (challenge1 == null || challenge2 == null || challenge3 == null) {
            Logger.warn(TAG, "Invalid BackupChallenge");
            // Thrown directly to the caller instead of being posted to the callback, so the
            // callback never hears about this case.
            throw new NullPointerException("Null BackupChallenges");
        }

        if (!checkSignedIn(callback)) {
            return;
        }

        // Only the pinhash and otkey are set; unlike setPin and setSecurityQuestions, no encrypted
        // PIN token goes into these credentials.
        final Pair<String, String> enc = CryptoUtils.hybridEncrypt(pinCode, getAppPublicKey());
        final String pinhash = enc.first;
        final String otkey = enc.second;

        final PinRestoreRequest rReq = new PinRestoreRequest();
        rReq.pin = new PinCredentials();
        rReq.pin.pinhash = pinhash;
        rReq.pin.otkey = otkey;

        rReq.questions = new String[]{
                challenge1.question,
                challenge2.question,
                challenge3.question};

        // The same position-based iteration counts as the other challenge paths, so the order of
        // challenges must match the order used at setup.
        rReq.answers = new String[]{
                CryptoUtils.hashIterated(challenge1.answer, 1),
                CryptoUtils.hashIterated(challenge2.answer, 2),
                CryptoUtils.hashIterated(challenge3.answer, 3)
        };

        getApi().restorePin(rReq).enqueue(
                new SimpleCallback<PinRestoreResponse, RestorePinCodeResult>(callback) {
                    @Override
                    protected void onSuccess(PinRestoreResponse pinRestoreResponse) {
                        if (callback != null) {
                            callback.onResult(new RestorePinCodeResult());
                        }
                    }
                });
    }

    /**
     * The recovery code itself is not checked locally; only the new PIN's length and the sign-in
     * state are.
     */
    private void doRecoverPinCode(String pinCode, String recoveryCode, Callback<RecoverPinCodeResult> callback) {
        if (!checkPinLength(callback, pinCode)) {
            return;
        }

        if (!checkSignedIn(callback)) {
            return;
        }

        final Pair<String, String> enc = CryptoUtils.hybridEncrypt(pinCode, getAppPublicKey());
        final String pinhash = enc.first;
        final String otkey = enc.second;

        // As in restore, the credentials carry the pinhash and otkey but no PIN token.
        final PinRecoveryRequest pReq = new PinRecoveryRequest();
        pReq.code = recoveryCode;
        pReq.pin = new PinCredentials();
        pReq.pin.pinhash = pinhash;
        pReq.pin.otkey = otkey;

        getApi().recoverPin(pReq).enqueue(
                new SimpleCallback<PinRecoveryResponse, RecoverPinCodeResult>(callback) {
                    @Override
                    protected void onSuccess(PinRecoveryResponse pinRecoveryResponse) {
                        if (callback != null) {
                            callback.onResult(new RecoverPinCodeResult());
                        }
                    }
                });
    }

    private void doValidatePinCode(String pinCode, Callback<ValidatePinCodeResult> callback) {
        // Goes through the singleton, which is this same object once getInstance has run.
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final VerifyPinCodeRequest r = new VerifyPinCodeRequest();
        // An empty or null PIN leaves pin unset, so the server gets a verify request with no
        // credentials.
        if (!TextUtils.isEmpty(pinCode)) {
            r.pin = toCredentials(pinCode);
        }

        getApi().verifyPinCode(r).enqueue(
                new SimpleCallback<VerifyPinCodeResponse, ValidatePinCodeResult>(callback) {
                    @Override
                    protected void onSuccess(VerifyPinCodeResponse r) {
                        final ValidatePinCodeResult result = new ValidatePinCodeResult();
                        // The server decides whether the PIN passes; a wrong PIN comes back as
                        // pass false on the success path.
                        result.pass = r.pass;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyPinCodeResponse> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Checks run in this order: length, sign-in, then no refresh in progress. startRefresh comes
     * only after all of them, so an early return never leaves the refresh flag set.
     */
    private void doSetupPinCode(String pinCode, Callback<SetupPinCodeResult> callback) {
        if (!checkPinLength(callback, pinCode)) {
            return;
        }

        if (!checkSignedIn(callback)) {
            return;
        }

        // Refuse while a token refresh is running.
        if (!checkNotRefreshing(callback)) {
            return;
        }

        final String appPublicKey = AuthImpl.getInstance().getAppPublicKey();
        final Pair<String, String> enc = CryptoUtils.hybridEncrypt(pinCode, appPublicKey);
        final String pinhash = enc.first;
        final String otkey = enc.second;
        // The PIN token that is current before the call is sent; the token returned on success
        // replaces it.
        final String encryptedToken = CryptoUtils.rsaEncrypt(appPublicKey, AuthImpl.getInstance().getPinToken());

        final PinSetRequest pReq = new PinSetRequest();
        pReq.pin = new PinCredentials();
        pReq.pin.pinhash = pinhash;
        pReq.pin.otkey = otkey;
        pReq.pin.token = encryptedToken;
        // While this is set, a second setup attempt fails with CONCURRENT_EXECUTION through
        // checkNotRefreshing.
        RefreshTokenState.startRefresh();
        getApi().setPin(pReq).enqueue(
                new SimpleCallback<PinSetResponse, SetupPinCodeResult>(callback) {
                    @Override
                    protected void onSuccess(PinSetResponse pinSetResponse) {
                        // An empty or missing token in the response leaves the old PIN token in
                        // place.
                        AuthImpl.getInstance().savePinToken(pinSetResponse.pinToken);
                        if (callback != null) {
                            callback.onResult(new SetupPinCodeResult());
                        }
                    }

                    @Override
                    public void onResponse(Call<PinSetResponse> call, Response<PinSetResponse> response) {
                        // Cleared before delegating, so the flag is already off by the time
                        // onSuccess saves the new token, and is cleared on error responses too.
                        RefreshTokenState.endRefresh();
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<PinSetResponse> call, Throwable t) {
                        // Transport failures clear the flag as well, so the next setup attempt is
                        // not blocked.
                        RefreshTokenState.endRefresh();
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * There is no sign-in check here. toCredentials uses whatever app key and PIN token are
     * currently held.
     */
    private void doSetupBackupChallenge(String pinCode,
                                        BackupChallenge challenge1,
                                        BackupChallenge challenge2,
                                        BackupChallenge challenge3,
                                        Callback<SetupBackupChallengeResult> callback) {
        if (!checkPinLength(callback, pinCode)) {
            return;
        }

        if (challenge1 == null || challenge2 == null || challenge3 == null) {
            Logger.warn(TAG, "Invalid BackupChallenge");
            // Thrown to the caller rather than posted to the callback, as in doRestorePinCode.
            throw new NullPointerException("Null BackupChallenges");
        }

        final SecurityQuestionsRequest r = new SecurityQuestionsRequest();
        // Full credentials, including the RSA-encrypted PIN token, unlike restore and recover.
        r.pin = toCredentials(pinCode);

        r.questions = new String[]{
                challenge1.question,
                challenge2.question,
                challenge3.question};
        // Hash answers.
        r.answers = new String[]{
                CryptoUtils.hashIterated(challenge1.answer, 1),
                CryptoUtils.hashIterated(challenge2.answer, 2),
                CryptoUtils.hashIterated(challenge3.answer, 3)
        };

        // Answers are hashed by position (1, 2, 3); restore and verify must send the challenges in
        // this same order to match.
        getApi().setSecurityQuestions(r).enqueue(
                new SimpleCallback<SecurityQuestionsResponse, SetupBackupChallengeResult>(callback) {
                    @Override
                    protected void onSuccess(SecurityQuestionsResponse res) {
                        if (callback != null) {
                            callback.onResult(new SetupBackupChallengeResult());
                        }
                    }
                });
    }

    /**
     * A successful revoke only returns a result. The local session and signInState are left as
     * they were.
     */
    private void doRevokeUser(String pinCode, Callback<RevokeUserResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final UnregisterRequest r = new UnregisterRequest();
        // An empty or null PIN leaves pin unset, which is how revokeUser(callback) revokes without
        // a PIN.
        if (!TextUtils.isEmpty(pinCode)) {
            r.pin = toCredentials(pinCode);
        }

        getApi().unregister(r).enqueue(
                new SimpleCallback<UnregisterResponse, RevokeUserResult>(callback) {
                    @Override
                    protected void onSuccess(UnregisterResponse r) {
                        final RevokeUserResult result = new RevokeUserResult();
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<UnregisterResponse> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Posts CONCURRENT_EXECUTION and returns false while RefreshTokenState reports a refresh. This
     * only reads the flag and does not claim it; doSetupPinCode sets it afterwards.
     */
    boolean checkNotRefreshing(final Callback callback) {
        if (RefreshTokenState.isRefreshing()) {
            MainThread.postError(callback, ErrorCodes.CONCURRENT_EXECUTION);
            return false;
        }
        return true;
    }
}
