/*
 * Reply of WalletApi.getCoinType: an array of currency-and-address items, empty by default.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class CoinTypeResponse {
    public static class CoinItem {
        @SerializedName("currency")
        public long currency;
        @SerializedName("address")
        public String address = "";
        /**
         * Has no annotation, so Gson maps it under its field name, note.
         */
        public String note = "";
    }
    @SerializedName("coin_items")
    public CoinItem[] coinItems = new CoinItem[0];
}
