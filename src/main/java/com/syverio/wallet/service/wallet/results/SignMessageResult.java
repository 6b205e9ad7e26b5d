package com.syverio.wallet.service.wallet.results;

public class SignMessageResult {
    /**
     * The signed message.
     */
    public String signedMessage;
}
