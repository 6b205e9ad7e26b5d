/*
 * Checks that the PIN pad's shadow node reports a layout size built from its button size and
 * spacing, with the Yoga native calls shadowed so measuring can run under Robolectric.
 */
package com.syverio.reactnative.wallet.service.view;

import com.syverio.stubs.react.ReactRuntime;
import com.syverio.stubs.react.ShadowArguments;
import com.syverio.stubs.react.ShadowReactContext;
import com.syverio.stubs.react.ShadowUIManagerModule;
import com.syverio.stubs.react.ShadowYogaNative;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowReactContext.class, ShadowUIManagerModule.class,
        ShadowYogaNative.class})
public class NumericPinCodeInputViewShadowNodeTest {

    @Test
    public void measuresTheGridOfButtons() {
        ReactRuntime runtime = new ReactRuntime(RuntimeEnvironment.getApplication());
        // The node comes from the manager, as React Native would create it for layout.
        NumericPinCodeInputViewShadowNode node = new NumericPinCodeInputViewManager().createShadowNodeInstance();
        node.setThemedContext(new ThemedReactContext(runtime.context, runtime.context));
        node.setButtonWidth(0, 50);
        node.setButtonHeight(0, 60);
        node.setHorizontalSpacing(10);
        node.setVerticalSpacing(5);

        // Both modes are UNDEFINED, so the zero sizes passed set no limit; the result is the
        // grid's own size, packed into one long that YogaMeasureOutput unpacks.
        long size = node.measure(null, 0, YogaMeasureMode.UNDEFINED, 0, YogaMeasureMode.UNDEFINED);

        // 3 columns of 50 with 2 gaps of 10, 4 rows of 60 with 3 gaps of 5
        assertEquals(170f, YogaMeasureOutput.getWidth(size), 0f);
        assertEquals(255f, YogaMeasureOutput.getHeight(size), 0f);
    }
}
