/*
 * Gson-mapped reply with one public_key string, which is empty when the key is missing.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PublicKeyResponse {
    @SerializedName("public_key")
    public String publicKey = "";
}
