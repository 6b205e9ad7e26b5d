/*
 * Request body shared by WalletApi.readAbi and buildAbiTransaction, pairing wallet and user ids
 * with a nested AbiInputs object and PIN credentials.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

public class AbiRequest {
    /**
     * Contract call details; every field starts empty rather than null, so an unset field is
     * serialised as an empty string or empty array.
     */
    public static class AbiInputs {
        @SerializedName("contractAddress")
        public String contractAddress = "";
        @SerializedName("argumentHex")
        public String argumentHex = "";
        @SerializedName("arguments")
        public String[] arguments = new String[0];
        @SerializedName("abiJson")
        public String abiJson = "";
        @SerializedName("fee")
        public String fee = "";
    }

    @SerializedName("wallet_id")
    public long walletId;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("name")
    public String name;
    @SerializedName("inputs")
    public AbiInputs inputs;
    @SerializedName("pin")
    public PinCredentials pin;
}
