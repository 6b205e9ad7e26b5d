package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Filters wallets by chain id or by CAIP-2 chain id; an unset filter is left out.
 */
public class WalletsByChainRequest {
    /**
     * An empty array is still sent as [], unlike null.
     */
    @SerializedName("chain_ids")
    public long[] chainIds;

    @SerializedName("caip2_chain_ids")
    public String[] caip2ChainIds;
}
