package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

/**
 * Adds each contract address to the wallet of the same index.
 */
public class AddContractCurrenciesRequest {
    /**
     * walletIds and contractAddresses must have the same length; index i of one pairs with index i
     * of the other.
     */
    @SerializedName("wallet_ids")
    public long[] walletIds;

    @SerializedName("contract_addresses")
    public String[] contractAddresses;

    @SerializedName("pin")
    public PinCredentials pin;
}
