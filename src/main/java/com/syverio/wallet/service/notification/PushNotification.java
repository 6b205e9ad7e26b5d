/*
 * Turns a JSON push payload into a notification object. parse reads it with Gson into the private
 * NotificationBody and passes the fields of a transaction-type body to
 * TransactionNotification.make. For any other type, or any Throwable raised along the way, it logs
 * and returns the shared UnknownNotification. Callers tell the results apart by the public type
 * field, whose values are the constants in Type.
 */
package com.syverio.wallet.service.notification;

import android.util.Log;

import com.syverio.wallet.service.common.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public abstract class PushNotification {

    public interface Type {
        int UNKNOWN = 0;
        int TRANSACTION = 1;
    }

    private static final String TAG = Logger.withTag("Notification");
    /**
     * One shared instance, returned for every payload that is not a transaction or fails to parse.
     */
    private static final PushNotification UnknownNotification = new UnknownNotification();

    public final int type;

    PushNotification(int type) {
        this.type = type;
    }

    /**
     * Field names follow the JSON keys given in SerializedName; out is a boxed Boolean, so a
     * missing key leaves it null.
     */
    private static class NotificationBody {
        @SerializedName("type")
        public int type;
        @SerializedName("wallet_id")
        public long walletID;
        @SerializedName("currency")
        public long currency;
        @SerializedName("token_address")
        public String tokenAddress = "";
        @SerializedName("out")
        public Boolean out;
        @SerializedName("to_address")
        public String toAddress = "";
        @SerializedName("from_address")
        public String fromAddress = "";
        @SerializedName("amount")
        public String amount = "";
        @SerializedName("fee")
        public String fee = "";
        @SerializedName("timestamp")
        public long timestamp;
        @SerializedName("description")
        public String description = "";
        @SerializedName("txid")
        public String txid = "";
    }

    private static class UnknownNotification extends PushNotification {

        UnknownNotification() {
            super(Type.UNKNOWN);
        }
    }

    public static PushNotification parse(final String payload) {
        try {
            // fromJson returns null for a null or empty payload; reading body.type then throws,
            // and the catch below handles it.
            NotificationBody body = new Gson().fromJson(payload, NotificationBody.class);
            if (body.type == Type.TRANSACTION) {
                // body.out is unboxed into make's boolean parameter, so a payload without out
                // throws here and also ends as UnknownNotification.
                return TransactionNotification.make(body.walletID, body.currency, body.tokenAddress,
                        body.out, body.fromAddress, body.toAddress, body.amount, body.fee, body.txid,
                        body.timestamp, body.description);
            } else {
                Log.e(TAG, "Unknown notification");
            }
        } catch (Throwable e) {
            // Catching Throwable means malformed JSON or a missing field never escapes parse; the
            // caller just sees type UNKNOWN.
            Log.e(TAG, "Parse payload failed", e);
        }
        return UnknownNotification;
    }
}
