/*
 * Gson binding for the wallet list body. Each field is filled from the JSON key named in its
 * SerializedName annotation. A key missing from the body leaves the field at the initializer
 * shown, and a field with no initializer stays null, zero or false.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.wallet.DepositAddress;
import com.google.gson.annotations.SerializedName;

/**
 * Wallet list; defaults to an empty array.
 */
public class WalletsResponse {
    /**
     * Starts as an empty array, so callers that read length or loop over wallets see zero entries
     * when the key is absent, instead of a null.
     */
    @SerializedName("wallets")
    public WalletInfo[] wallets = new WalletInfo[0];

    /**
     * One wallet; also the whole body of the legacy single wallet lookup.
     */
    public static class WalletInfo {
        @SerializedName("wallet_id")
        public long walletId;

        @SerializedName("address")
        public String address = "";

        @SerializedName("type")
        public int type;

        @SerializedName("name")
        public String name = "";

        @SerializedName("parent_wallet_id")
        public long parentWalletId;

        @SerializedName("currency")
        public long currency;

        @SerializedName("chain_name")
        public String chainName = "";

        @SerializedName("caip2_chain_id")
        public String caip2ChainId = "";

        @SerializedName("token_address")
        public String tokenAddress = "";

        @SerializedName("chain_id")
        public long chainId;

        /**
         * Unlike the string fields given "", walletCode, depositAddresses and the three
         * mapToPublic fields have no initializer. They stay null when the body leaves them out,
         * and toWallet copies that null through unchanged.
         */
        @SerializedName("wallet_code")
        public String walletCode;

        @SerializedName("currency_symbol")
        public String currencySymbol = "";

        @SerializedName("deposit_addresses")
        public DepositAddress[] depositAddresses;

        @SerializedName("is_private")
        public boolean isPrivate;

        @SerializedName("map_to_public_currency")
        public long mapToPublicCurrency;

        @SerializedName("map_to_public_token_address")
        public String mapToPublicTokenAddress;

        @SerializedName("map_to_public_name")
        public String mapToPublicName;

        @SerializedName("is_private_disabled")
        public boolean isPrivateDisabled;
    }
}
