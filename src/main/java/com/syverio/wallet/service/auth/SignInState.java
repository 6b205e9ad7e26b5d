/*
 * Sign-in states that Auth returns from getSignInState and passes to listeners.
 */
package com.syverio.wallet.service.auth;

public enum SignInState {
    SIGNED_IN,
    SIGNED_OUT,
    SESSION_EXPIRED,
    SESSION_INVALID,
    UNKNOWN,
    NEED_VERIFY_OTP,
    NEED_REGISTER_PHONE,
}
