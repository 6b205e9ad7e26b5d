/*
 * An action token with its signature; both fields start as empty strings.
 */
package com.syverio.wallet.service.auth.results;

public final class GetSignedActionTokenResult {
    public String actionToken = "";
    public String signature = "";
}
