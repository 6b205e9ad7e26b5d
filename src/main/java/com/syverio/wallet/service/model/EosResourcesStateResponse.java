/*
 * Read by Gson from snake_case keys. Each CPU and NET amount and refund is a long paired with its
 * own int precision field, while RAM has only usage and quota. Absent keys leave the fields at
 * zero.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * CPU, NET and RAM usage of an EOS account.
 */
public class EosResourcesStateResponse {
    @SerializedName("cpu_max")
    public long cpuMax;

    @SerializedName("cpu_used")
    public long cpuUsed;

    @SerializedName("cpu_available")
    public long cpuAvailable;

    @SerializedName("cpu_amount")
    public long cpuAmount;

    @SerializedName("cpu_amount_precision")
    public int cpuAmountPrecision;

    @SerializedName("cpu_refund")
    public long cpuRefund;

    @SerializedName("cpu_refund_precision")
    public int cpuRefundPrecision;

    @SerializedName("net_max")
    public long netMax;

    @SerializedName("net_used")
    public long netUsed;

    @SerializedName("net_available")
    public long netAvailable;

    @SerializedName("net_amount")
    public long netAmount;

    @SerializedName("net_amount_precision")
    public int netAmountPrecision;

    @SerializedName("net_refund")
    public long netRefund;

    @SerializedName("net_refund_precision")
    public int netRefundPrecision;

    @SerializedName("ram_usage")
    public long ramUsage;

    @SerializedName("ram_quota")
    public long ramQuota;
}
