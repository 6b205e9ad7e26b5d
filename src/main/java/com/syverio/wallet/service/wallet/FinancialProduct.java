/*
 * Describes a financial product with its localized title, rates, deposit limits, the user's and
 * all users' totals, and action flags. Kind uses explicit codes, while ListKind uses ordinals.
 */
package com.syverio.wallet.service.wallet;

public final class FinancialProduct {

  public enum Kind {
    Unknown(-1), FixedDeposit(1), DemandDeposit(2);
    private int value;
    Kind(int value) {
      this.value = value;
    }
    public int getValue() {
      return value;
    }
  }
  /**
   * Unmatched codes give Kind.Unknown, never null.
   */
  public static Kind getKind(int value) {
    for (Kind l: Kind.values()) {
      if (l.value == value) return l;
    }
    return Kind.Unknown;
  }

  public enum ListKind {
    All, UserDeposit, DemandDeposit, FixedDeposit, Campaign;
    public int getValue() {
      return this.ordinal();
    }
  }
  /**
   * Values are ordinals, so 0 is All and 4 is Campaign; an unmatched code such as 7 falls back to
   * All, and inserting a constant would shift later codes.
   */
  public static ListKind getListKind(int value) {
    for (ListKind l: ListKind.values()) {
      if (l.getValue() == value) return l;
    }
    return ListKind.All;
  }

  /**
   * Starts as an empty I18nStr, so title is non-null by default.
   */
  public I18nStr title = new I18nStr();
  public Kind kind;
  public double ratePercent;
  public double userPercent;
  public String rate;
  public String userDeposit;
  public String userReward;
  public String userTotal;
  public long startTimestamp;
  public long endTimestamp;
  public long rewardTimestamp;
  public String minDeposit;
  public String maxDeposit;

  public long currency;
  public long publicCurrency;
  public String tokenAddress;
  public String publicTokenAddress;
  public String publicName;

  public boolean isCanDeposit;
  public boolean isCanWithdraw;
  public boolean isCanEarlyWithdraw;
  public boolean isNeedApprove;
  public boolean isCanWithdrawReward;
  public long userWaitToWithdraw;
  public long maxUsers;
  public long userCount;
  public String allDeposit;
  public String allReward;
  public String allTotal;

  public String uuid;

}
