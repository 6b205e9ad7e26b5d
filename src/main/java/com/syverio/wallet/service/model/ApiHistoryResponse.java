/*
 * Reply of WalletApi.queryWalletConnectApiHistory: an array of logged API call records plus a
 * total count reported as its own field.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class ApiHistoryResponse {
    /**
     * One logged call; when the JSON omits a key, strings stay empty and numbers stay zero,
     * because Gson builds the object through its no-argument constructor and keeps the
     * initializers.
     */
    public static class ApiHistoryItem2 {
        @SerializedName("wallet_id") public long walletId = 0;
        @SerializedName("wallet_name") public String walletName = "";
        @SerializedName("user_id") public long userId;
        @SerializedName("user_name") public String userName = "";
        @SerializedName("user_email") public String userEmail = "";
        @SerializedName("api_name") public String apiName = "";
        @SerializedName("create_time") public String createTime = "";
        @SerializedName("tx_status") public int txStatus;
        @SerializedName("tx_id") public String txId = "";
        @SerializedName("message") public String message = "";
        @SerializedName("access_id") public String accessId = "";
        @SerializedName("gas_price") public String gasPrice = "";
        @SerializedName("gas_limit") public String gasLimit = "";
        /**
         * Boxed so an absent nonce stays null instead of collapsing to 0, letting callers tell a
         * missing nonce from nonce zero.
         */
        @SerializedName("used_nonce") public Long usedNonce;
        @SerializedName("token_address") public String tokenAddress = "";

    }
    /**
     * Starts as an empty array, so iterating needs no null check unless the JSON sends an explicit
     * null.
     */
    @SerializedName("history")
    public ApiHistoryItem2[] history = new ApiHistoryItem2[0];
    @SerializedName("total_count")
    public long totalCount = 0;
}
