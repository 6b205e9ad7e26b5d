/*
 * Gson model for the list of supported coin types. Each entry describes a type number, its token
 * contract and symbol, chain identifiers and an optional mapping to a public type. The outer array
 * and most strings default to empty, and fields without initializers stay null, 0 or false when
 * the reply omits them.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class SupportedCoinTypes {
    @SerializedName("support_coin_type")
    public CoinTypeInfo[] supportCoinType = new CoinTypeInfo[0];
    public static class CoinTypeInfo {
        @SerializedName("type")
        public long type;
        @SerializedName("type_name")
        public String typeName = "";
        @SerializedName("type_desc")
        public String typeDesc = "";
        @SerializedName("token_contract_address")
        public String tokenContractAddress = "";
        @SerializedName("token_name")
        public String tokenName = "";
        @SerializedName("token_symbol")
        public String tokenSymbol = "";
        /**
         * Defaults to -1 rather than 0, so an absent chain_id can be told apart from a reported 0.
         */
        @SerializedName("chain_id")
        public long chainId = -1;
        @SerializedName("chain_name")
        public String chainName = "";
        @SerializedName("caip2_chain_id")
        public String caip2ChainId = "";
        @SerializedName("token_version")
        public long tokenVersion;
        /**
         * Uses the same -1 default as chainId, so a missing mapping differs from a mapping to type
         * 0.
         */
        @SerializedName("map_to_public_type")
        public long mapToPublicType = -1;
        @SerializedName("map_to_public_name")
        public String mapToPublicName;
        /**
         * Decimals arrive as a string and default to null, unlike the empty-string defaults of the
         * fields above.
         */
        @SerializedName("token_decimals")
        public String tokenDecimals;
        @SerializedName("is_private")
        public boolean isPrivate;
        @SerializedName("map_to_public_token_contract_address")
        public String mapToPublicTokenContractAddress;
        @SerializedName("can_create_finance_wallet")
        public boolean canCreateFinanceWallet;
    }
}
