/*
 * Gson model for balances keyed by integer. Each entry holds amounts as strings plus token lists
 * and per-token amounts.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class BalanceResponse {
    @SerializedName("balance")
    public Map<Integer, BalanceInfo> balance;

    /**
     * The map starts empty, so a reply without a balance key yields an empty map instead of null.
     * Gson converts the JSON object's string keys to Integer.
     */
    public BalanceResponse() {
        this.balance = new HashMap<>();
    }

    public static class BalanceInfo {
        @SerializedName("balance")
        public String balance ;
        @SerializedName("token_balance")
        public String tokenBalance ;
        @SerializedName("unconfirm_balance")
        public String unconfirmBalance  ;
        @SerializedName("tokens")
        public String[] tokens;
        @SerializedName("available_balance")
        public String availableBalance;
        @SerializedName("token_id_amount")
        public TokenIdAmount2[] tokenIdAmounts;

        /**
         * Amounts default to "0" and arrays to empty. availableBalance defaults to an empty string
         * instead, so a reply that omits it can be told apart from one that reports "0".
         */
        public BalanceInfo() {
            this.balance = "0";
            this.tokenBalance = "0";
            this.unconfirmBalance = "0";
            this.tokens = new String[0];
            this.availableBalance = "";
            this.tokenIdAmounts = new TokenIdAmount2[0];
        }
    }

    public static class TokenIdAmount2 {
        @SerializedName("token_id")
        public String tokenId;
        @SerializedName("amount")
        public String amount;

        public TokenIdAmount2() {
            this.tokenId = "";
            this.amount = "0";
        }
    }
}
