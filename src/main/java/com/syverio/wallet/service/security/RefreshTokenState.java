/*
 * Process-wide flag marking a refresh in progress; all three methods synchronize on the class, but
 * it is a single flag, not a counter, so one endRefresh clears it even after two startRefresh
 * calls.
 */
package com.syverio.wallet.service.security;

import com.syverio.wallet.service.common.Logger;

public class RefreshTokenState {

    private static boolean refreshing = false;

    static synchronized void startRefresh() {
        Logger.debug("ConcurrentCheck", "startRefreshPinToken: " + refreshing + " -> true");
        refreshing = true;
    }

    static synchronized void endRefresh() {
        Logger.debug("ConcurrentCheck", "endRefreshPinToken: " + refreshing + " -> false");
        refreshing = false;
    }

    /**
     * Reports whether a refresh started by startRefresh has not ended yet.
     */
    static synchronized boolean isRefreshing() {
        Logger.debug("ConcurrentCheck", "isRefreshingPinToken: " + refreshing);
        return refreshing;
    }
}
