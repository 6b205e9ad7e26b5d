/*
 * Field-less reply type used by WalletApi.renameWallet; any JSON keys received are dropped.
 */
package com.syverio.wallet.service.model;

public class EmptyResponse {
}
