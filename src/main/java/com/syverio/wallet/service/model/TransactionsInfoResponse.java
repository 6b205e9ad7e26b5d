/*
 * Maps each txid to its TransactionInfoResponse; it starts as an empty HashMap, so an absent key
 * gives no entries rather than null.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Transaction details keyed by txid.
 */
public class TransactionsInfoResponse {
    @SerializedName("transactions")
    public Map<String, TransactionInfoResponse> transactions = new HashMap<>();
}
