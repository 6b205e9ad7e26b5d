/*
 * Declares no fields, so an instance carries no returned data.
 */
package com.syverio.wallet.service.wallet.results;

public final class ClearSecureTokenResult {
}
