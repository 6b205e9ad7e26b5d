/*
 * Read by Gson: one page of tender items plus a total count. Every TenderItem string starts as an
 * empty string, so an absent key reads as "" rather than null.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * One page of tender transactions with the total count.
 */
public class TenderTransactionHistoryResponse {
    @SerializedName("items")
    public TenderItem[] items = new TenderItem[0];

    @SerializedName("total")
    public long total;

    public static class TenderItem {
        @SerializedName("transaction_id")
        public String transactionId = "";

        /**
         * The raw JSON is kept as one string and is not parsed here.
         */
        @SerializedName("raw_json")
        public String rawJson = "";

        @SerializedName("in_currency")
        public String inCurrency = "";

        @SerializedName("in_quantity")
        public String inQuantity = "";

        @SerializedName("out_currency")
        public String outCurrency = "";

        @SerializedName("out_quantity")
        public String outQuantity = "";

        @SerializedName("create_time")
        public String createTime = "";

        @SerializedName("status")
        public String status = "";
    }
}
