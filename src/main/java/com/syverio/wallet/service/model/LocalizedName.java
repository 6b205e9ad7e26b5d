/*
 * Three-language name object keyed cn, tw and en, used by FinancialProduct2 titles and
 * TitleSetting.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class LocalizedName {
    @SerializedName("cn")
    public String simplifiedChinese;

    @SerializedName("tw")
    public String traditionalChinese;

    @SerializedName("en")
    public String english;
}
