/*
 * Display setting pairing a kind code with a LocalizedName and a flag for showing amounts.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TitleSetting {
    @SerializedName("kind")
    public int kind;

    @SerializedName("name")
    public LocalizedName name;

    @SerializedName("is_show_amount")
    public boolean showAmount;
}
