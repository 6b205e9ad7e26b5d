/*
 * Holds shared Error constants and turns a server error body into an Error. parseError reads the
 * JSON into ErrorResponse with Gson, maps a few codes to special results and otherwise keeps the
 * server's code, text and message. Anything it cannot read ends in an unknown error that embeds
 * the HTTP status and the raw body.
 */
package com.syverio.wallet.service.security;

import android.text.TextUtils;
import android.util.Log;

import com.syverio.wallet.service.api.Error;
import com.syverio.wallet.service.common.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;

final class ErrorCodes {
    static final Error UNKNOWN = new CodedError("Unknown", Error.Code.ErrUnknown);

    // WaaS error codes
    final static Error NOT_SIGNED_IN = new CodedError("Not signed in", Error.Code.ErrNotSignedIn);
    static final Error INVALID_PIN_CODE = new CodedError("Invalid PIN code", Error.Code.ErrInvalidPinCode);

    static final Error CONCURRENT_EXECUTION = new CodedError("Concurrent execution", Error.Code.ErrConcurrentExecution);
    static final Error INVALID_PIN_SECRET = new CodedError("Invalid PIN secret", Error.Code.ErrInvalidPinSecret);

    // LTC specific error
    static final Error LTC_FEE_INSUFFICIENT = new CodedError("LTC is not enough to pay for transaction fee", Error.Code.ErrTransactionInsufficientLTCFee);
    static final Error LTC_UTXO_FEE_INSUFFICIENT = new CodedError("LTC UTXOs is not enough to pay for transaction fee", 10937);

    // BCH specific error
    static final Error BCH_FEE_INSUFFICIENT = new CodedError("BCH is not enough to pay for transaction fee", Error.Code.ErrTransactionInsufficientBCHFee);
    static final Error BCH_UTXO_FEE_INSUFFICIENT = new CodedError("BCH UTXOs is not enough to pay for transaction fee", 10939);

    //biometric error
    public static final Error BIOMETRIC_UNSUPPORTED = new CodedError("Biometric unsupport", Error.Code.ErrBiometricUnsupported);

    //Search keyword error
    public static final Error KEYWORD_TOO_SHORT = new CodedError("The keyword for search is too short", Error.Code.ErrKeywordForSearchTooShort);

    //Input string too long
    public static final Error INPUT_TOO_LONG = new CodedError("The input string is too long", Error.Code.ErrInputStringTooLong);

    //Account revoked
    public static final Error ACCOUNT_REVOKED = new CodedError("Account is revoked", Error.Code.ErrUserRevoked);

    //Secure token not requested, or cleared
    static final Error SECURE_TOKEN_NOT_READY = new CodedError("Secure token not ready", Error.Code.ErrUserSecureTokenNotReady);

    /**
     * Example: {"error_code":0,"error":"bad"} gives code ErrUnknown with text bad, while an empty
     * body, a body with neither text nor code, or malformed JSON with HTTP status 500 gives the
     * text "Unknown (500) <body>".
     */
    public static Error parseError(String errorJson, int httpStatusCode) {
        try {
            if (!TextUtils.isEmpty(errorJson)) {
                Gson gson = new GsonBuilder().create();
                ErrorResponse resp = gson.fromJson(errorJson, ErrorResponse.class);
                // A body that parses but carries no error text and a zero code is handled like an
                // unreadable one and reaches the generic result at the end.
                if (resp != null && (!TextUtils.isEmpty(resp.errorText) || resp.errorCode != 0)) {
                    switch (resp.errorCode) {
                        case 0:
                            // Text that arrives without a code is kept, but labelled ErrUnknown,
                            // and is built after the switch together with the server's message.
                            resp.errorCode = Error.Code.ErrUnknown; // override to unknown
                            break;

                        case Error.Code.ErrUnknown:
                            // -1 with an insufficient fund message is reported as 801 (0x321)
                            if (resp.errorText != null && resp.errorText.contains("insufficient fund")) {
                                return new CodedError(resp.errorText, Error.Code.ErrTransactionInsufficientFund);
                            }
                            break;

                        case Error.Code.ErrUserRevoked: //Account revoked
                            // Revocation returns the shared ACCOUNT_REVOKED constant, so the
                            // server's text and message are dropped.
                            return ACCOUNT_REVOKED;
                    }

                    return new CodedError(resp.errorText, resp.errorCode, resp.message);
                }
            }
        } catch (Throwable t) {
            // Parse failures, including Gson syntax errors, are logged with the raw body and fall
            // through to the generic result.
            Log.e(Logger.prefix, "parseError failed: " + errorJson, t);
        }

        return new CodedError(String.format(Locale.ENGLISH, "Unknown (%d) <%s>", httpStatusCode, errorJson), Error.Code.ErrUnknown);
    }

}
