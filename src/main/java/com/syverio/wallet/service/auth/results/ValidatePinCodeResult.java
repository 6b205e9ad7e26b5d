/*
 * Result of validatePinCode, whose pass flag stays false until set.
 */
package com.syverio.wallet.service.auth.results;

public final class ValidatePinCodeResult {
    public boolean pass;
}
