/*
 * Gson-mapped filter for API logs by wallet id, API name and from/to time, paged by limit and
 * start.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class ApiLogQuery {
    /**
     * The boxed Long fields stay null when unset, while the int paging fields default to 0.
     */
    @SerializedName("wallet_id")
    public Long walletId;
    @SerializedName("api_name")
    public String apiName;
    @SerializedName("from_time")
    public Long fromTime;
    @SerializedName("to_time")
    public Long toTime;
    @SerializedName("limit")
    public int limit;
    @SerializedName("start")
    public int start;
}
