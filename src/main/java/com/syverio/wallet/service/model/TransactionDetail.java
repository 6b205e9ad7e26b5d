/*
 * Reply of WalletApi.createTransaction and cancelWalletConnectTransaction: the transaction number
 * and id, pin token, amounts, fees and signed form, with string fields defaulting to empty.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TransactionDetail {
    @SerializedName("txno")
    public long txno;

    @SerializedName("txid")
    public String txid = "";

    @SerializedName("pin_token")
    public String pinToken = "";

    @SerializedName("tx_amount")
    public String txAmount = "";

    /**
     * Amount and fee values are strings, keeping the server's decimal text exact.
     */
    @SerializedName("tx_inner_fee_amount")
    public String txInnerFeeAmount = "";

    @SerializedName("tx_inner_fee_outgoing_address")
    public String txInnerFeeOutgoingAddress = "";

    @SerializedName("signed_tx")
    public String signedTx = "";

    @SerializedName("real_fee")
    public String realFee = "";
}
