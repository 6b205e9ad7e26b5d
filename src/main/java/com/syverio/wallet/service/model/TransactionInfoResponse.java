/*
 * Read by Gson from snake_case keys. Amounts, fee, data and the ABI method and arguments stay
 * strings, while block number, timestamp and confirmations are longs. The boolean flags (success,
 * preparingFee, replaceable, replaced) read false and the numbers zero when their keys are absent.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Detail of one transaction on chain.
 */
public class TransactionInfoResponse {
    @SerializedName("from")
    public String from;

    @SerializedName("to")
    public String to;

    @SerializedName("amount")
    public String amount;

    @SerializedName("contract_address")
    public String contractAddress;

    @SerializedName("fee")
    public String fee;

    @SerializedName("block_number")
    public long blockNumber;

    @SerializedName("block_timestamp")
    public long blockTimestamp;

    @SerializedName("confirm_blocks")
    public long confirmBlocks;

    @SerializedName("data")
    public String data;

    @SerializedName("nonce")
    public int nonce;

    @SerializedName("abi_method")
    public String abiMethod;

    @SerializedName("abi_arguments")
    public String abiArguments;

    @SerializedName("result")
    public String result;

    @SerializedName("success")
    public boolean success;

    @SerializedName("preparing_fee")
    public boolean preparingFee;

    /**
     * Another txid tied to this transaction; null when the key is absent.
     */
    @SerializedName("replace_txid")
    public String replaceTxid;

    @SerializedName("replaceable")
    public boolean replaceable;

    @SerializedName("replaced")
    public boolean replaced;
}
