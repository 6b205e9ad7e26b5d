package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.ChainInfo;

import java.util.Map;

/**
 * The result of the supported chain API
 *
 */
public final class WalletConnectGetSupportedChainResult {
    /**
     * The map of supported chain info
     */
    public Map<String, ChainInfo> chainMap;

}
