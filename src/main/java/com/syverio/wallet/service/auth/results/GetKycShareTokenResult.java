/*
 * Share token and client id from getKycShareToken, both defaulting to empty strings.
 */
package com.syverio.wallet.service.auth.results;

public final class GetKycShareTokenResult {
    public String token = "";
    public String forClientId = "";
}
