/*
 * Reply of both sendSignedTx endpoints: a success flag and a transaction id.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class SendSignedTxResult2 {
    @SerializedName("state") public boolean state;
    @SerializedName("txid") public String txid;
}
