package com.syverio.wallet.service.wallet.results;

/**
 * Get result of detail info of the transaction
 */
public class GetTransactionInfoResult {
    /**
     * Amounts and fee are decimal strings, keeping precision that a floating-point type would
     * lose.
     */
    public String from;
    public String to;
    public String amount;
    public String contractAddress;
    public String fee;
    /**
     * Block number, timestamp and confirmation count are zero until the transaction is mined.
     */
    public long blockNumber;
    public long blockTimestamp;
    public long confirmBlocks;
    public String data;
    public int nonce;
    public String abiMethod;
    public String abiArguments;
    public String result;
    public boolean success;

    /** Is preparing fee. */
    public boolean preparingFee;

    /** Replace transaction id */
    public String replaceTxid;

    /** True if you can call replaceTransaction */
    public boolean replaceable;

    /** True if this transactions has been replaced by another one */
    public boolean replaced;
}
