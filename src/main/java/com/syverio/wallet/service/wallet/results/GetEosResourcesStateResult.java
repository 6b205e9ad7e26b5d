package com.syverio.wallet.service.wallet.results;

/**
 * Get result of eos resources usage
 *
 */
public final class GetEosResourcesStateResult {

    /** CPU max. */
    public long cpuMax;

    /** CPU usage. */
    public long cpuUsed;

    /** CPU available. */
    public long cpuAvailable;

    /** CPU total amount of staked. */
    public long cpuAmount;

    /** the precision of cpu total amount of staked. */
    public int cpuAmountPrecision;

    /** CPU ready refunding. */
    public long cpuRefund;

    /** the precision of cpu ready refunding. */
    public int cpuRefundPrecision;

    /** NET max. */
    public long netMax;

    /** NET used. */
    public long netUsed;

    /** NET available. */
    public long netAvailable;

    /** NET amount of staked. */
    public long netAmount;

    /** the precision of net amount of staked. */
    public int netAmountPrecision;

    /** NET ready refunding. */
    public long netRefund;

    /** the precision of net ready refunding. */
    public int netRefundPrecision;

    /** RAM usage. */
    public long ramUsage;

    /** RAM quota. */
    public long ramQuota;

}
