/*
 * Explains a transaction with a kind code, a localized name, and whether to show its amount.
 */
package com.syverio.wallet.service.wallet;

public class TransactionExplain {

  public enum Kind {
    Unknown,
    Burn,
    Mint,
    Approve,
    Deposit,
    Withdraw,
    EarlyWithdraw,
    WithdrawReward,
    WithdrawBonus;
    public int getValue() {
      return this.ordinal();
    }
    public static Kind getKind(int value) {
      for (Kind l: Kind.values()) {
        if (l.getValue() == value) return l;
      }
      return Unknown;
    }
  };
  /**
   * Stores the Kind ordinal, 0 by default; Kind.getKind maps it back, and unmatched codes give
   * Unknown.
   */
  public int kind = Kind.Unknown.getValue();
  public boolean isShowAmount = true;
  public I18nStr name = new I18nStr();
}
