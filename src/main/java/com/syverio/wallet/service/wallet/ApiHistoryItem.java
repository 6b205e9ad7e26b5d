/*
 * Plain record for one logged wallet API call; every field starts with an empty string or zero, so
 * none starts null.
 */
package com.syverio.wallet.service.wallet;

public final class ApiHistoryItem {

  public enum Status {
    WAITING,
    FAILED,
    DONE,
    DROPPED
  }

  public long walletId = 0;
  public String walletName = "";
  public long userId = 0;
  public String userName = "";
  public String userEmail = "";
  public String apiName = "";
  public String createTime = "";
  public String txid = "";
  public String message = "";
  /**
   * Holds a Status ordinal, so DONE is stored as 2, and reordering the enum constants would change
   * what stored values mean.
   */
  public int status = Status.DONE.ordinal();
  public String accessId = "";
  public Long nonce = 0L;
  public String gasPrice = "";
  public String gasLimit = "";
  public String tokenAddress = "";
}
