/*
 * Plain record of one tender transaction: id, raw JSON, in and out currencies and quantities,
 * creation time and status, all strings.
 */
package com.syverio.wallet.service.wallet;

public final class TenderTransactionItem {

  public String transactionId = "";
  public String rawJson = "";
  public String inCurrecny = "";
  public String inQuantity = "";
  public String outCurrecny = "";
  public String outQuantity = "";
  public String createTime = "";
  public String status = "";

}
