/*
 * Request body that WalletApi.callAbi posts for a wallet; inputs is a free-form map that Gson
 * serialises as a nested JSON object.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AbiCallRequest {
    @SerializedName("name")
    public String name;
    @SerializedName("inputs")
    public Map<String, Object> inputs;
    @SerializedName("pin")
    public PinCredentials pin;
}
