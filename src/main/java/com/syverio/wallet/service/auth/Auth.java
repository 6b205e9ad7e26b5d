/*
 * Declares the wallet service's account and security operations as one abstract type: sign-in,
 * sign-up and sign-out, user profile and phone setup, PIN setup, checking, change, recovery and
 * restore, three-question backup challenges, KYC tokens and status, and user search. Callers get
 * an instance from getInstance. Most operations hand a typed result to a Callback, while
 * getSignInState and getKycAccessTokenSync return directly. Sign-in state can also be watched
 * through registered SignInStateListener objects. Most PIN operations come in pairs that take
 * either a plain String or a PinSecret.
 */
package com.syverio.wallet.service.auth;

import com.syverio.wallet.service.security.AuthImpl;
import com.syverio.wallet.service.api.Callback;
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

import java.io.IOException;
import java.util.Map;

public abstract class Auth {
    /**
     * Returns whatever AuthImpl.getInstance supplies, so callers depend only on this abstract
     * type; AuthImpl decides whether repeated calls yield the same object.
     */
    public static Auth getInstance() {
        return AuthImpl.getInstance();
    }

    /**
     * Protected: code outside this package can call it only from a subclass, and other callers
     * obtain an instance from getInstance.
     */
    protected Auth() {
    }

    /**
     * Returns the current state synchronously, unlike the callback-based operations below.
     */
    public abstract SignInState getSignInState();
    /**
     * Listeners registered here receive SignInState values through onSignInStateChanged; pass the
     * same object to removeSignInStateListener to stop notifications.
     */
    public abstract void addSignInStateListener(SignInStateListener listener);
    public abstract void removeSignInStateListener(SignInStateListener listener);
    public abstract void signIn(String account, String password, Callback<SignInResult> callback);
    /**
     * Same as the three-argument signIn, but with an extra map of string request parameters.
     */
    public abstract void signIn(String account, String password, Map<String, String> params, Callback<SignInResult> callback);
    public abstract void signUp(String account, String password, Callback<SignUpResult> callback);
    public abstract void signUp(String account, String password, Map<String, String> params, Callback<SignUpResult> callback);
    /**
     * Takes no callback and returns nothing, so it reports no result to the caller directly.
     */
    public abstract void signOut();

    public abstract void getUserState(Callback<GetUserStateResult> callback);
    public abstract void verifyOtp(String otp, String transactionUuid, Callback<VerifyOtpResult> callback);
    /**
     * The SMS verification number is a long, unlike the String codes the other methods take.
     */
    public abstract void registerPhoneNumber(String countryCode, String phone, long smsVerifyNumber, Callback<RegisterPhoneNumberResult> callback);
    public abstract void registerReferralCode(String code, Callback<RegisterReferralCodeResult> callback);
    public abstract void setPushDeviceToken(String token, Callback<SetPushDeviceTokenResult> callback);

    /**
     * PIN methods come in String and PinSecret overloads; PinSecret exposes only retain, so how
     * the secret is handled is up to the implementation.
     */
    public abstract void setupPinCode(String pin, Callback<SetupPinCodeResult> callback);
    public abstract void setupPinCode(PinSecret pin, Callback<SetupPinCodeResult> callback);
    public abstract void validatePinCode(String pin, Callback<ValidatePinCodeResult> callback);
    public abstract void validatePinCode(PinSecret pin, Callback<ValidatePinCodeResult> callback);
    public abstract void changePinCode(String oldPin, String newPin, Callback<ChangePinCodeResult> callback);
    public abstract void changePinCode(PinSecret oldPin, PinSecret newPin, Callback<ChangePinCodeResult> callback);
    /**
     * Three overloads take no PIN, a String PIN or a PinSecret; all report through
     * RevokeUserResult.
     */
    public abstract void revokeUser(Callback<RevokeUserResult> callback);
    public abstract void revokeUser(String pin, Callback<RevokeUserResult> callback);
    public abstract void revokeUser(PinSecret pin, Callback<RevokeUserResult> callback);
    /**
     * ForgotPinCodeResult carries a handleNum; verifyRecoveryCode and recoverPinCode both take a
     * recovery code string.
     */
    public abstract void forgotPinCode(Callback<ForgotPinCodeResult> callback);
    public abstract void verifyRecoveryCode(String recoveryCode, Callback<VerifyRecoveryCodeResult> callback);
    public abstract void recoverPinCode(String newPin, String recoveryCode, Callback<RecoverPinCodeResult> callback);
    public abstract void recoverPinCode(PinSecret newPin, String recoveryCode, Callback<RecoverPinCodeResult> callback);

    public abstract void getRestoreQuestions(Callback<GetRestoreQuestionsResult> callback);
    /**
     * Answers are passed as three BackupChallenge objects, whose factory rejects a null or empty
     * question or answer.
     */
    public abstract void verifyRestoreQuestions(BackupChallenge question1, BackupChallenge question2, BackupChallenge question3, Callback<VerifyRestoreQuestionsResult> callback);
    /**
     * Setting up the challenges takes a PIN as well as three question and answer pairs.
     */
    public abstract void setupBackupChallenge(String pin, BackupChallenge q1, BackupChallenge q2, BackupChallenge q3, Callback<SetupBackupChallengeResult> callback);
    public abstract void setupBackupChallenge(PinSecret pin, BackupChallenge q1, BackupChallenge q2, BackupChallenge q3, Callback<SetupBackupChallengeResult> callback);
    /**
     * Unlike recoverPinCode, this takes three BackupChallenge answers rather than a recovery code
     * string.
     */
    public abstract void restorePinCode(String newPin, BackupChallenge q1, BackupChallenge q2, BackupChallenge q3, Callback<RestorePinCodeResult> callback);
    public abstract void restorePinCode(PinSecret newPin, BackupChallenge q1, BackupChallenge q2, BackupChallenge q3, Callback<RestorePinCodeResult> callback);

    public abstract void createKyc(String referId, Callback<CreateKycResult> callback);
    public abstract void checkKycSetting(Callback<CheckKycSettingResult> callback);
    public abstract void getKycAccessToken(Callback<GetKycAccessTokenResult> callback);
    /**
     * Returns the token result directly and may throw IOException, in contrast to the callback
     * form above.
     */
    public abstract GetKycAccessTokenResult getKycAccessTokenSync() throws IOException;
    public abstract void getKycShareToken(Callback<GetKycShareTokenResult> callback);
    public abstract void getApplicantStatus(Callback<GetApplicantStatusResult> callback);
    public abstract void updateRealName(String realName, Callback<UpdateRealNameResult> callback);
    /**
     * SearchUserResult holds matches as an array of UserSearchableInfo, which is empty by default.
     */
    public abstract void searchUser(String keyword, Callback<SearchUserResult> callback);
}
