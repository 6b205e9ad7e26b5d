/*
 * Gson-mapped send options. The boxed fields stay null when unset, so an unset value can be told
 * apart from 0 or false, while tokenId defaults to empty.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class SendOptions {
    @SerializedName("nonce")
    public Long nonce;

    @SerializedName("force_nonce")
    public Boolean forceNonce;

    @SerializedName("gas_limit")
    public Long gasLimit;

    @SerializedName("force_send")
    public Boolean forceSend;

    @SerializedName("token_id")
    public String tokenId = "";
}
