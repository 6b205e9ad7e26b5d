/*
 * Gson model mapping integer keys to a currency number with its wallet address and token address.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WalletAddressMap {
    @SerializedName("addresses")
    public Map<Integer, WalletAddressEntry> addresses;

    /**
     * The map starts empty, so a reply without an addresses key gives an empty map, not null.
     */
    public WalletAddressMap() {
        this.addresses = new HashMap<>();
    }

    public static class WalletAddressEntry{
        @SerializedName("currency")
        public long currency;
        @SerializedName("wallet_address")
        public String walletAddress;
        @SerializedName("token_address")
        public String tokenAddress;

        /**
         * Both addresses start as empty strings, while currency stays 0 when the reply omits it.
         */
        public WalletAddressEntry(){
            this.walletAddress = "";
            this.tokenAddress = "";
        }
    }
}
