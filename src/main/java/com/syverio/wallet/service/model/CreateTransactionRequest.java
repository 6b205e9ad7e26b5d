/*
 * Body posted by WalletApi.createTransaction to wallets/{wallet_id}/transactions; amount and fee
 * travel as strings rather than numbers.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.syverio.wallet.service.user.SendOptions;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CreateTransactionRequest {
    @SerializedName("pin")
    public PinCredentials pin;

    @SerializedName("outgoing_address")
    public String outgoingAddress = "";

    @SerializedName("amount")
    public String amount = "";

    @SerializedName("fee")
    public String fee = "";

    @SerializedName("description")
    public String description = "";

    /**
     * memo and tokenId have no initializer, so they stay null unless set.
     */
    @SerializedName("memo")
    public String memo;

    @SerializedName("token_id")
    public String tokenId;

    /**
     * Primitive fields eosTransactionType and numBytes are always serialised, as 0 when left
     * unset.
     */
    @SerializedName("eos_transaction_type")
    public int eosTransactionType;

    @SerializedName("num_bytes")
    public long numBytes;

    /**
     * Free-form map serialised as a nested JSON object.
     */
    @SerializedName("extras")
    public Map<String, Object> extras;

    @SerializedName("option_params")
    public SendOptions optionParams;

    @SerializedName("to_address_tag")
    public String[] toAddressTags;
}
