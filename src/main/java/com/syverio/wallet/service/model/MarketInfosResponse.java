package com.syverio.wallet.service.model;

import com.syverio.wallet.service.wallet.MarketInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Market data; entries are read straight into MarketInfo by its field names.
 */
public class MarketInfosResponse {
    /**
     * An absent key keeps the empty array.
     */
    @SerializedName("market_infos")
    public MarketInfo[] marketInfos = new MarketInfo[0];
}
