/*
 * Mutable record of account profile fields and settings flags, carried inside GetUserStateResult.
 * Every field is public; strings start as null and booleans as false until assigned.
 */
package com.syverio.wallet.service.auth;

public final class UserState {
    public String countryCode;
    public String phone;
    public String email;
    public String realName;
    public String userReferralCode;
    public String linkUserReferralCode;
    public boolean skipSmsVerify;
    public boolean setPin;
    public boolean enableBiometrics;
    public boolean smsVerified;
    public boolean setSecurityQuestions;
    public boolean enableWalletconnect;
    public boolean accountSkipSmsVerify;
    public String language;
    public String liquidKey;
}
