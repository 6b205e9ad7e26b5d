/*
 * Holds wallet IDs as a primitive array that starts empty.
 */
package com.syverio.wallet.service.wallet.results;

public final class WalletConnectSyncResult {
    public long[] walletIds=new long[0];
}
