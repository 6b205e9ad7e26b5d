/*
 * Gson model of one token's metadata and balance; balance is the one field without a default, so
 * when the reply omits keys it alone can end up null.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {
    @SerializedName("token_address")
    public String tokenAddress = "";
    @SerializedName("name") public String name = "";
    @SerializedName("symbol") public String symbol = "";
    @SerializedName("balance") public String balance;
    @SerializedName("uri") public String uri = "";
    @SerializedName("decimals") public long decimals = 0;
    @SerializedName("supply") public String supply = "";
    /**
     * Defaults to -1, not 0, so a missing standard is distinguishable from a standard coded 0.
     */
    @SerializedName("token_standard") public int tokenStandard = -1;
}
