/*
 * Tender search filter over several wallet ids, a from/to time range, in and out methods and a
 * tender name, paged by limit and start.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class TenderQuery {
    /**
     * Starts as an empty array, so it is not null unless reassigned.
     */
    @SerializedName("wallet_ids")
    public Long[] walletIds = new Long[0];
    @SerializedName("from_time")
    public Long fromTime;
    @SerializedName("to_time")
    public Long toTime;
    @SerializedName("limit")
    public int limit;
    @SerializedName("start")
    public int start;
    @SerializedName("in_method")
    public String inMethod;
    @SerializedName("out_method")
    public String outMethod;
    @SerializedName("tender_name")
    public String tenderName;
}
