/*
 * Result of checkKycSetting, holding a single int result that defaults to 0.
 */
package com.syverio.wallet.service.auth.results;

public final class CheckKycSettingResult {
    public int result = 0;
}
