package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of financial history, with the products its orders belong to keyed by product uuid.
 */
public class FinancialHistoryResponse {
    @SerializedName("kind")
    public int kind;

    @SerializedName("histories")
    public FinancialHistoryItem[] histories = new FinancialHistoryItem[0];

    @SerializedName("next_page")
    public String nextPage;

    @SerializedName("prev_page")
    public String prevPage;

    /**
     * Items refer to these entries through productUuid.
     */
    @SerializedName("products")
    public Map<String, FinancialProduct2> products = new HashMap<>();

    /**
     * An order carries the product fields plus its own status and ids, keyed like FinancialProduct2.
     */
    public static class FinancialHistoryItem extends FinancialProduct2 {
        @SerializedName("status")
        public int status;

        @SerializedName("orderId")
        public String orderId;

        @SerializedName("productUuid")
        public String productUuid;
    }
}
