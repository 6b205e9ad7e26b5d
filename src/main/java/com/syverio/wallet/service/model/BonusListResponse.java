/*
 * Read by Gson through the SerializedName keys: a bonus list whose items each carry their own
 * rewards. Both arrays start empty, so a response without the key gives a zero-length array rather
 * than null.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Bonus products of the user; the list defaults to empty.
 */
public class BonusListResponse {
    @SerializedName("bonus_list")
    public BonusItem[] bonusList = new BonusItem[0];

    public static class BonusItem {
        @SerializedName("last_timestamp")
        public long lastTimestamp;

        @SerializedName("is_already_withdrawn")
        public boolean alreadyWithdrawn;

        /**
         * Stays empty when the rewards key is absent.
         */
        @SerializedName("rewards")
        public RewardItem[] rewards = new RewardItem[0];

        @SerializedName("currency")
        public long currency;

        @SerializedName("public_currency")
        public long publicCurrency;

        @SerializedName("token_address")
        public String tokenAddress;

        @SerializedName("public_token_address")
        public String publicTokenAddress;

        @SerializedName("public_name")
        public String publicName;

        @SerializedName("kind")
        public int kind;

        @SerializedName("uuid")
        public String uuid;
    }

    public static class RewardItem {
        @SerializedName("from_user_code")
        public String fromUserCode;

        @SerializedName("amount")
        public String amount;
    }
}
