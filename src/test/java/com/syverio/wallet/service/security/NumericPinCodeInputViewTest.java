package com.syverio.wallet.service.security;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syverio.wallet.service.Host;
import com.syverio.wallet.service.R;
import com.syverio.wallet.service.auth.PinSecret;
import com.syverio.wallet.service.view.NumericPinCodeInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The PIN pad of view.NumericPinCodeInputView; here because PinSecretHelper is package-private. */
@RunWith(RobolectricTestRunner.class)
public class NumericPinCodeInputViewTest {
    private static final String BACKSPACE = "⌫";

    private NumericPinCodeInputView pad;
    private final List<Integer> changes = new ArrayList<>();

    @Before
    public void setUp() {
        pad = new NumericPinCodeInputView(RuntimeEnvironment.getApplication());
        pad.setOnPinCodeInputListener(changes::add);
    }

    private static String labels(NumericPinCodeInputView view) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            text.append(((TextView) view.getChildAt(i)).getText());
        }
        return text.toString();
    }

    private static void press(NumericPinCodeInputView view, String keys) {
        for (char key : keys.toCharArray()) {
            String label = key == '<' ? BACKSPACE : String.valueOf(key);
            for (int i = 0; i < view.getChildCount(); i++) {
                if (label.contentEquals(((TextView) view.getChildAt(i)).getText())) {
                    view.getChildAt(i).performClick();
                }
            }
        }
    }

    private static String readPin(PinSecret secret, Host.Await<Object> callback) {
        return PinSecretHelper.getPinCode((PinSecretImpl) secret, callback);
    }

    @Test
    public void xmlAttributesSetLengthAndFixedOrder() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxLength, "8")
                .addAttribute(R.attr.fixedOrder, "true")
                .build();
        NumericPinCodeInputView view = new NumericPinCodeInputView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(8, view.getMaxLength());
        assertEquals("1234567890" + BACKSPACE, labels(view));
        press(view, "123456789");
        assertEquals("12345678", view.submitPlain());
    }

    @Test
    public void digitKeysAreShuffledAndEnterTheirLabel() {
        char[] digits = labels(pad).substring(0, 10).toCharArray();
        Arrays.sort(digits);
        assertEquals("0123456789", new String(digits));
        assertTrue(labels(pad).endsWith(BACKSPACE));
        boolean shuffled = false;
        for (int i = 0; i < 5 && !shuffled; i++) {
            shuffled = !labels(new NumericPinCodeInputView(RuntimeEnvironment.getApplication())).startsWith("1234567890");
        }
        assertTrue(shuffled);
        pad.setFixedOrder(false);
        press(pad, "902817");
        assertEquals("902817", pad.submitPlain());
        pad.setFixedOrder(true);
        assertEquals("1234567890" + BACKSPACE, labels(pad));
    }

    @Test
    public void keysHonourMaxLengthAndBackspace() {
        pad.setMaxLength(4);
        assertEquals(6, pad.getMaxLength());
        press(pad, "1234567<<<<<<<");
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 0), changes);
        pad.setMaxLength(8);
        press(pad, "12345678");
        pad.setMaxLength(6);
        assertEquals(6, pad.getCurrentLength());
        assertEquals("123456", pad.submitPlain());
        assertEquals(0, pad.getCurrentLength());
    }

    @Test
    public void paddedGridFitsBetweenThePaddings() {
        pad.setFixedOrder(true);
        pad.setPadding(30, 0, 10, 0);
        pad.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pad.layout(0, 0, pad.getMeasuredWidth(), pad.getMeasuredHeight());
        int cell = (pad.getMeasuredWidth() - 40) / 3;
        View first = pad.getChildAt(0);
        View third = pad.getChildAt(2);
        assertEquals(30 + (cell - first.getWidth()) / 2, first.getLeft());
        assertEquals(30 + 2 * cell + (cell - third.getWidth()) / 2, third.getLeft());
    }

    @Test
    public void submittedSecretGivesPinOnceThenFails() {
        press(pad, "135790");
        assertEquals(4, pad.getStrengthLevel(3));
        PinSecret retained = pad.submit();
        assertEquals(6, pad.getCurrentLength());
        retained.retain();
        assertEquals("135790", readPin(retained, null));
        assertEquals("135790", readPin(retained, null));
        Host.Await<Object> callback = new Host.Await<>();
        assertNull(readPin(retained, callback));
        assertEquals(-5, callback.errorCode());

        PinSecret dropped = pad.submit();
        press(pad, "<");
        assertNull(readPin(dropped, null));
        pad.clear();
        assertEquals(0, pad.getCurrentLength());
        assertEquals(0, (int) changes.get(changes.size() - 1));
    }

    @Test
    public void submitForMultipleWithKeptKeyAndIsSamePin() {
        // Without keep-key the new secret resolves until the next edit.
        press(pad, "246810");
        assertEquals("246810", readPin(pad.submitForMultiple(), null));
        pad.setKeepKey(true);
        press(pad, "123456");
        assertEquals(0, pad.getStrengthLevel(3));
        PinSecret first = pad.submitForMultiple();
        assertEquals(0, pad.getCurrentLength());
        assertEquals(0, (int) changes.get(changes.size() - 1));
        press(pad, "123456");
        PinSecret second = pad.submitForMultiple();
        press(pad, "654321");
        PinSecret third = pad.submitForMultiple();
        assertTrue(pad.isSamePin(first, second));
        assertFalse(pad.isSamePin(first, third));
        assertEquals("123456", readPin(first, null));
        assertEquals("654321", readPin(third, null));
    }
}
