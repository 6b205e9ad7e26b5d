/*
 * Wraps market info entries in an array that starts empty, not null.
 */
package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.MarketInfo;

public final class GetMarketInfosResult {
    public MarketInfo[] marketInfos=new MarketInfo[0];
}
