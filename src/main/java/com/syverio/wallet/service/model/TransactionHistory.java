/*
 * Gson model for a set of transaction records plus a total count. Each record carries addresses,
 * amounts and fees as strings, status flags, optional contract-call and replacement details, and
 * an optional token mapping. Fields with initializers keep their empty, zero or false defaults
 * when keys are absent. Fields without initializers stay null, 0 or false.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TransactionHistory {
    @SerializedName("tx")
    public TransactionRecord[] transactions = new TransactionRecord[0];

    /**
     * total is read from its own key, and nothing ties it to transactions.length.
     */
    @SerializedName("total")
    public long total = 0;

    public static class TransactionRecord {
        @SerializedName("txid")
        public String txid = "";
        @SerializedName("from")
        public String from = "";
        @SerializedName("to")
        public String to = "";
        @SerializedName("amount")
        public String amount = "";
        @SerializedName("token_id")
        public String tokenId = "";
        @SerializedName("fee")
        public String fee = "";
        /**
         * Stored as a long, so values beyond the int range fit. The unit is whatever the reply
         * sends.
         */
        @SerializedName("timestamp")
        public long timestamp = 0;
        @SerializedName("out")
        public boolean out = false;
        @SerializedName("pending")
        public boolean pending = false;
        @SerializedName("success")
        public boolean success = false;
        @SerializedName("error")
        public String error = "";
        @SerializedName("memo")
        public String memo = "";
        @SerializedName("description")
        public String description = "";
        @SerializedName("platform_fee")
        public boolean platformFee = false;
        /**
         * The fields from here on have no initializer. Absent keys therefore leave strings and
         * objects null, numbers 0 and flags false, unlike the empty-string defaults above.
         */
        @SerializedName("abi_method")
        public String abiMethod;
        @SerializedName("abi_arguments")
        public String abiArguments;
        @SerializedName("replaceable")
        public boolean replaceable;
        @SerializedName("replaced")
        public boolean replaced;
        @SerializedName("replace_txid")
        public String replaceTxid;
        @SerializedName("nonce")
        public int nonce;
        @SerializedName("relayer")
        public boolean relayer;
        @SerializedName("preparing_fee")
        public boolean preparingFee;
        @SerializedName("explain")
        public TitleSetting explain;
        /**
         * Nested object bound to TokenMapping below; it is null when r_info is missing.
         */
        @SerializedName("r_info")
        public TokenMapping rInfo;
        @SerializedName("dropped")
        public boolean dropped;
    }

    /**
     * No field has a default: tokenAddress stays null, and currency and mappingKind stay 0, when
     * the reply omits them.
     */
    public static class TokenMapping {
        @SerializedName("token_address")
        public String tokenAddress;
        @SerializedName("currency")
        public long currency;
        @SerializedName("mapping_kind")
        public int mappingKind;
    }
}
