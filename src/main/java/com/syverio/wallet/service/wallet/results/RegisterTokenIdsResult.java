package com.syverio.wallet.service.wallet.results;

/**
 * Get result of registering token tokenId for ERC721 wallet
 *
 */
public final class RegisterTokenIdsResult {
}
