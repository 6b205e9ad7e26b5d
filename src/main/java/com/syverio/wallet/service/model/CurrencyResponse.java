/*
 * Read by Gson from the snake_case keys; both arrays start empty, so a response without a key
 * gives a zero-length array rather than null.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of adding contract currencies: failures per contract and status per wallet.
 */
public class CurrencyResponse {
    @SerializedName("fail_results")
    public FailItem[] failResults = new FailItem[0];

    @SerializedName("success_results")
    public WalletStatusItem[] successResults = new WalletStatusItem[0];

    public static class FailItem {
        @SerializedName("currency")
        public long currency;

        @SerializedName("contract_address")
        public String contractAddress;

        @SerializedName("error_message")
        public String errorMessage;
    }

    public static class WalletStatusItem {
        @SerializedName("wallet_id")
        public long walletId;

        /**
         * Kept as a long number, as the server sends it.
         */
        @SerializedName("status")
        public long status;
    }
}
