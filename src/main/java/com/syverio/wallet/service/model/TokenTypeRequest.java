/*
 * Request pairing a numeric type with a token contract address, which starts empty.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TokenTypeRequest {
    @SerializedName("type")
    public long type;
    @SerializedName("token_contract_address")
    public String tokenContractAddress = "";
}
