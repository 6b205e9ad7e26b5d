/*
 * Gson model mapping each numeric coin type, as a Long key, to a chain name and a CAIP-2 chain id
 * string. The map has no default and stays null when the key is absent, while each entry's strings
 * default to empty.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CoinTypeChainMap {
    @SerializedName("coin_type_caip2_chain_id")
    public Map<Long, ChainInfo2> coinTypeCaip2ChainId;

    public static class ChainInfo2 {
        @SerializedName("name")
        public String name = "";
        @SerializedName("caip2_chain_id")
        public String caip2ChainId = "";
    }
}
