/*
 * Gson-mapped deposit address for one currency and token, with memo and public mapping.
 */
package com.syverio.wallet.service.wallet;

import com.google.gson.annotations.SerializedName;

public final class DepositAddress {

  @SerializedName("currency")
  public long currency = -1;
  /**
   * JSON key token_address; the unannotated fields use their own names.
   */
  @SerializedName("token_address")
  public String tokenAddress = "";
  public String address = "";
  public String memo;
  public String mapToPublicTokenAddress;
  public long mapToPublicCurrency;
}
