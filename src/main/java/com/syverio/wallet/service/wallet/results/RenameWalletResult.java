package com.syverio.wallet.service.wallet.results;

/**
 * Get result of renaming a wallet
 *
 */
public final class RenameWalletResult {
}
