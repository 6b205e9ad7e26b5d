/*
 * Holds an action token string that starts empty rather than null.
 */
package com.syverio.wallet.service.auth.results;

public final class GetActionTokenResult {
    public String actionToken = "";
}
