/*
 * Holds a bonus on a financial product, with a lookup from integer code to Kind.
 */
package com.syverio.wallet.service.wallet;

public final class FinancialBonus {

  public enum Kind {
    Unknown(-1), FirstTimeRebate(1), SavingRebate(2);
    private int value;
    Kind(int value) {
      this.value = value;
    }
    public int getValue() {
      return value;
    }
  }
  /**
   * Scans the enum; any unmatched code, such as 0, yields Unknown, never null.
   */
  public static Kind getKind(int value) {
    for (Kind l: Kind.values()) {
      if (l.value == value) return l;
    }
    return Kind.Unknown;
  }

  public long lastTimestamp;
  public boolean isAlreadyWithdrawn;
  public FinancialReward[] rewards;
  public long currency;
  public long publicCurrency;
  public String tokenAddress;
  public String publicTokenAddress;
  public String publicName;
  public Kind kind;
  public String uuid;

}
