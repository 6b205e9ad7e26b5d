/*
 * OTP kinds: three SMS purposes and one email verification.
 */
package com.syverio.wallet.service.auth.results;

public enum OtpType {
    SMS_SETUP_PHONE_OTP,
    SMS_VERIFY_OTP,
    SMS_LOGIN_OTP,
    EMAIL_VERIFY_OTP
}
