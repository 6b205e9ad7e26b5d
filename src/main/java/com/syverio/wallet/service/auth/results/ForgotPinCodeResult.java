/*
 * Result of forgotPinCode, carrying one int handleNum that is 0 until set.
 */
package com.syverio.wallet.service.auth.results;

public final class ForgotPinCodeResult {
    public int handleNum;
}
