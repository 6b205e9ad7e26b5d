/*
 * Concrete Error carrying a numeric code and an optional detail message that stays null when the
 * two-argument constructor is used; every error in ErrorCodes is built from it.
 */
package com.syverio.wallet.service.security;

import com.syverio.wallet.service.api.Error;

final class CodedError extends Error {
    private int code;
    private String detailMessage;

    CodedError(String message, int code) {
        super(message);
        this.code = code;
    }

    CodedError(String message, int code, String detailMessage) {
        super(message);
        this.code = code;
        this.detailMessage = detailMessage;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDetailMessage() {
        return detailMessage;
    }
}
