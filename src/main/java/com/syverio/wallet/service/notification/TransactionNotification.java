/*
 * Holds one transaction push as immutable public fields. The constructor is private and make is
 * package-private, so only code in this package can create one, and it does so through make.
 * PushNotification.parse calls make with the decoded body, and make turns the boolean out flag
 * into a Transaction.Direction.
 */
package com.syverio.wallet.service.notification;

import com.syverio.wallet.service.wallet.Transaction;

public class TransactionNotification extends PushNotification {

    public final long walletID;
    public final long currency;
    public final String tokenAddress;
    public final Transaction.Direction direction;
    public final String amount;
    public final String fee;
    public final String fromAddress;
    public final String toAddress;
    public final long timestamp;
    public final String description;
    public final String txid;

    private TransactionNotification(long walletID, long currency, String tokenAddress,
                                    Transaction.Direction direction, String fromAddress,
                                    String toAddress, String amount, String fee, String txid,
                                    long timestamp, String description) {
        // Type TRANSACTION lets callers of parse recognise this subclass through the type field.
        super(Type.TRANSACTION);

        this.walletID = walletID;
        this.currency = currency;
        this.tokenAddress = tokenAddress;
        this.direction = direction;
        this.amount = amount;
        this.fee = fee;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.timestamp = timestamp;
        this.description = description;
        this.txid = txid;
    }

    static TransactionNotification make(long walletID, long currency, String tokenAddress,
                                        boolean out, String fromAddress, String toAddress,
                                        String amount, String fee, String txid,
                                        long timestamp, String description) {
        // out true gives OUT and false gives IN; every other value passes through unchanged, with
        // amount and fee kept as the strings received.
        return new TransactionNotification(walletID, currency, tokenAddress,
                out ? Transaction.Direction.OUT : Transaction.Direction.IN,
                fromAddress, toAddress, amount, fee, txid, timestamp, description);
    }
}
