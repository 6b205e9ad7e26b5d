/*
 * Six EOS resource actions, each with a fixed integer code from 1 to 6 returned by toInteger.
 */
package com.syverio.wallet.service.wallet;

public enum EosResourceTransactionType {
    BUY_RAM(1),
    SELL_RAM(2),
    DELEGATE_CPU(3),
    UNDELEGATE_CPU(4),
    DELEGATE_NET(5),
    UNDELEGATE_NET(6);

    private int value;

    EosResourceTransactionType(int value) {
        this.value = value;
    }

    public int toInteger() {
        return value;
    }
}
