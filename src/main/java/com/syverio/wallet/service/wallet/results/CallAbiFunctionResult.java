package com.syverio.wallet.service.wallet.results;

/**
 * Output and signed transaction default to empty strings, while txid defaults to null.
 */
public class CallAbiFunctionResult {
    /**
     * The signed raw transaction, ready for send.
     */
    public String signedTx = "";

    /**
     * The output of ABI function calls, WEB3 SDK knows how to convert.
     */
    public String output = "";
    /**
     * The transaction txid.
     */
    public String txid;
}
