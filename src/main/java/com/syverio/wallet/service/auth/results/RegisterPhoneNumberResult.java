/*
 * Result of registerPhoneNumber, holding an action token that is null until set.
 */
package com.syverio.wallet.service.auth.results;

public final class RegisterPhoneNumberResult {
    public String actionToken;
}
