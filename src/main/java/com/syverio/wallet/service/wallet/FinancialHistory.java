/*
 * Holds one deposit record in a financial product: its status, timestamps, amounts as strings, and
 * flags for the actions allowed. Integer codes map to Status and ListKind through lookups that
 * fall back to Unknown.
 */
package com.syverio.wallet.service.wallet;

public final class FinancialHistory {

  public enum Status {
    Unknown(-1), Depositing(1), CanWithdraw(2), Withdraw(3), EarlyWithdraw(4);
    private int value;
    Status(int value) {
      this.value = value;
    }
    public int getValue() {
      return value;
    }
  }
  /**
   * Status codes start at 1; -1 and unmatched codes such as 5 give Unknown.
   */
  public static Status getStatus(int value) {
    for (Status l: Status.values()) {
      if (l.value == value) return l;
    }
    return Status.Unknown;
  }

  public enum ListKind {
    Unknown(-1), Depositing(1), Withdraw(2), WithdrawReward(3);
    private int value;
    ListKind(int value) {
      this.value = value;
    }
    public int getValue() {
      return value;
    }
  }
  /**
   * ListKind codes are separate from Status codes, so 2 means CanWithdraw as a Status but Withdraw
   * as a ListKind.
   */
  public static ListKind getListKind(int value) {
    for (ListKind l: ListKind.values()) {
      if (l.value == value) return l;
    }
    return ListKind.Unknown;
  }

  public Status status;
  public long endTimestamp;
  public long startTimestamp;
  public long rewardTimestamp;
  public String userDeposit;
  public String userReward;
  public String userTotal;
  public long userWaitToWithdraw;
  public String orderId;
  public String productUuid;
  public String uuid;
  public boolean isCanDeposit;
  public boolean isNeedApprove;
  public boolean isCanWithdraw;
  public boolean isCanEarlyWithdraw;
  public boolean isCanWithdrawReward;

}
