/*
 * Gson target for a server error body; fields absent from the JSON keep these defaults, so a
 * missing error_code reads as 0.
 */
package com.syverio.wallet.service.security;

import com.google.gson.annotations.SerializedName;

class ErrorResponse {
    @SerializedName("error_code")
    public int errorCode = 0;

    @SerializedName("error")
    public String errorText = "";

    @SerializedName("message")
    public String message = "";
}
