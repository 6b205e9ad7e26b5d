/*
 * Checks how PromiseCallback settles a React Native promise and how BridgeHelper turns SDK objects
 * into bridge maps. A RecordingPromise captures the outcome, so each test can read back the code,
 * message, throwable or resolved value. SDK errors reject with their numeric code as a string and
 * a message prefixed by that code, while other throwables are passed on as they are. Results
 * become ReadableMaps whose numbers, enums and nested objects take the bridge's own types.
 * ShadowArguments is installed so bridge maps can be built under Robolectric.
 */
package com.syverio.reactnative.wallet.service;

import com.syverio.stubs.react.ShadowArguments;
import com.syverio.wallet.service.api.Error;
import com.syverio.wallet.service.wallet.FinancialProduct;
import com.syverio.wallet.service.wallet.Transaction;
import com.syverio.wallet.service.wallet.TransactionExplain;
import com.syverio.wallet.service.wallet.results.GetHistoryResult;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class PromiseCallbackTest {

    @Test
    public void rejectsWithTheSdkErrorCodeAndMessage() {
        // The anonymous Error fixes the code and leaves the detail message null, so the expected
        // strings come only from the code and the constructor message: code -3 yields "-3" and
        // "(-3) Invalid PIN code".
        Error error = new Error("Invalid PIN code") {
            @Override
            public int getCode() {
                return Error.Code.ErrInvalidPinCode;
            }

            @Override
            public String getDetailMessage() {
                return null;
            }
        };
        RecordingPromise promise = new RecordingPromise();
        new PromiseCallback<GetHistoryResult>(promise).onError(error);
        assertEquals("-3", promise.rejectCode);
        assertEquals("(-3) Invalid PIN code", promise.rejectMessage);
        assertSame(error, promise.rejectThrowable);

        // A throwable that is not an SDK Error still rejects, and this half only requires that the
        // same object reaches the promise and nothing is resolved.
        IllegalStateException other = new IllegalStateException("boom");
        promise = new RecordingPromise();
        new PromiseCallback<GetHistoryResult>(promise).onError(other);
        assertSame(other, promise.rejectThrowable);
        assertNull(promise.resolved);
    }

    @Test
    public void resolvesWithTheResultAsABridgeMap() {
        GetHistoryResult result = new GetHistoryResult();
        Transaction transaction = new Transaction();
        transaction.txid = "0xabc";
        transaction.direction = Transaction.Direction.OUT;
        transaction.timestamp = 1700000000000L;
        transaction.explain = new TransactionExplain();
        transaction.explain.kind = TransactionExplain.Kind.Deposit.getValue();
        result.transactions = new Transaction[]{transaction};
        result.total = 1;
        RecordingPromise promise = new RecordingPromise();
        new PromiseCallback<GetHistoryResult>(promise).onResult(result);

        // Bridge numbers come back as doubles, so total 1 reads as 1.0 and timestamp 1700000000000
        // as 1700000000000.0. The direction is sent as its ordinal, the explain kind as its value,
        // and the type key is present but null.
        ReadableMap map = (ReadableMap) promise.resolved;
        assertEquals(1, map.getDouble("total"), 0);
        ReadableMap sent = map.getArray("transactions").getMap(0);
        assertEquals("0xabc", sent.getString("txid"));
        assertEquals(Transaction.Direction.OUT.ordinal(), sent.getInt("direction"));
        assertEquals(1700000000000.0, sent.getDouble("timestamp"), 0);
        assertTrue(sent.isNull("type"));
        assertEquals(TransactionExplain.Kind.Deposit.getValue(), sent.getMap("explain").getInt("kind"));
    }

    @Test
    public void enumsGoOutAsTheCodesOfTheModuleConstants() {
        FinancialProduct product = new FinancialProduct();
        product.kind = FinancialProduct.Kind.Unknown;
        // An enum field goes out as its getValue() code, not as its ordinal as
        // Transaction.Direction does above.
        assertEquals(FinancialProduct.Kind.Unknown.getValue(), BridgeHelper.objectToMap(product).getInt("kind"));
    }
}
