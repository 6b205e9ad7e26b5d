/*
 * Reply of users/pin/forgot carrying an integer handle_no, which is 0 when absent.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinForgotResponse {
    @SerializedName("handle_no")
    public int handleNo;
}
