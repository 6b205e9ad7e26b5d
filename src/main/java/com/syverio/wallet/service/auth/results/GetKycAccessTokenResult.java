/*
 * Token, flow name and API URL from getKycAccessToken; each defaults to an empty string.
 */
package com.syverio.wallet.service.auth.results;

public final class GetKycAccessTokenResult {
    public String token = "";
    public String flowName = "";
    public String apiUrl = "";
}
