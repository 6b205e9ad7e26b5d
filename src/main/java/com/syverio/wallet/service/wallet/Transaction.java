/*
 * One wallet transaction: addresses, direction, amounts and fees as strings, state flags,
 * replacement data and an optional explanation.
 */
package com.syverio.wallet.service.wallet;

public final class Transaction {

  public enum Type {
    /**
     * Codes are ordinals, so 0 is Unknown and 9 is PrivProductReward; adding a constant anywhere
     * but the end changes stored codes.
     */
    Unknown, MainDeposit, MainWithdraw, PrivDeposit, PrivWithdraw, PrivOuterDeposit, PrivOuterWithdraw, PrivProductDeposit, PrivProductWithdraw, PrivProductReward;

    public int getValue() {
      return this.ordinal();
    }

    /**
     * Any code outside 0 to 9, such as -1, maps to Unknown.
     */
    public static Type getType(int value) {
      for (Type t : Type.values()) {
        if (t.getValue() == value) return t;
      }
      return Unknown;
    }
  }

  public enum Direction {
    IN, OUT
  }

  public String txid = "";
  public String fromAddress = "";
  public String toAddress = "";
  public Direction direction = Direction.IN;
  public String amount = "0";
  /**
   * Unlike most fields, type has no default and is null until set.
   */
  public Type type;
  public String tokenId = "";
  public String transactionFee = "0";
  public long timestamp = 0;
  public boolean pending = false;
  public boolean success = false;
  public String error = "";
  public String memo = "";
  public String description = "";
  public boolean platformFee = false;
  public int nonce;
  public long currency;
  public String tokenAddress;
  public boolean dropped = false;
  public boolean replaceable;
  public boolean preparingFee;
  public String replaceTxid;
  public boolean replaced;
  public TransactionExplain explain;
  public String abiMethod;
  public String abiArguments;
}
