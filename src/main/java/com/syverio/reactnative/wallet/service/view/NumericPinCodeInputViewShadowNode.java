/*
 * Computes the keypad's layout size for Yoga by measuring a separate NumericPinCodeInputView that
 * this node creates itself, apart from the one the manager renders. Only the props that can change
 * its size reach that view: the two spacings, the backspace text, and button width and height.
 * Each of these setters calls dirty() so Yoga measures again. Until a themed context is available,
 * prop changes are dropped and the measured size is zero.
 */
package com.syverio.reactnative.wallet.service.view;

import android.view.View;

import com.syverio.wallet.service.view.NumericPinCodeInputView;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.view.MeasureUtil;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public class NumericPinCodeInputViewShadowNode extends LayoutShadowNode implements YogaMeasureFunction {

    /**
     * This view exists only for measuring; getView creates it on first use and reuses it for every
     * later measure call.
     */
    private NumericPinCodeInputView mShadowView;

    public NumericPinCodeInputViewShadowNode() {
        // Makes Yoga call measure for this node instead of sizing it from style alone.
        setMeasureFunction(this);
    }

    @Override
    public long measure(
            YogaNode node,
            float width,
            YogaMeasureMode widthMode,
            float height,
            YogaMeasureMode heightMode) {
        View view = getView();
        // Without a themed context there is no view to measure, so the node reports a size of 0 by
        // 0.
        if (view == null) {
            return YogaMeasureOutput.make(0, 0);
        }

        // MeasureUtil turns each Yoga size and mode into an Android MeasureSpec, so the view's own
        // measuring decides the result within those limits. For example, width 300 in AT_MOST mode
        // becomes an AT_MOST spec of 300.
        view.measure(
                MeasureUtil.getMeasureSpec(width, widthMode),
                MeasureUtil.getMeasureSpec(height, heightMode));

        return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Returns null while getThemedContext() is null, and every caller checks for that and skips
     * its work.
     */
    private NumericPinCodeInputView getView() {
        if (mShadowView == null) {
            if (getThemedContext() == null)
                return null;
            mShadowView = new NumericPinCodeInputView(getThemedContext());
        }
        return mShadowView;
    }

    @ReactProp(name = "horizontalSpacing")
    public void setHorizontalSpacing(float horizontalSpacing) {
        NumericPinCodeInputView view = getView();
        if (view == null) {
            return;
        }
        view.setHorizontalSpacing((int) PixelUtil.toPixelFromDIP(horizontalSpacing));
        // Without dirty() Yoga would keep the cached size and never measure the new spacing.
        dirty();
    }

    @ReactProp(name = "verticalSpacing")
    public void setVerticalSpacing(float verticalSpacing) {
        NumericPinCodeInputView view = getView();
        if (view == null) {
            return;
        }
        view.setVerticalSpacing((int) PixelUtil.toPixelFromDIP(verticalSpacing));
        dirty();
    }

    @ReactProp(name = "backspaceButtonText")
    public void setBackspaceButtonText(String backspaceText) {
        NumericPinCodeInputView view = getView();
        if (view == null) {
            return;
        }
        view.setBackspaceButtonText(backspaceText);
        dirty();
    }

    /**
     * The default is the manager's sentinel, so on reset the measuring view and the real view both
     * fall back alike.
     */
    @ReactPropGroup(names = {"buttonWidth",
            "backspaceButtonWidth"}, defaultFloat = ButtonPropertyHolder.UNDEFINED_INT)
    public void setButtonWidth(int index, float width) {
        NumericPinCodeInputView view = getView();
        if (view == null) {
            return;
        }
        // Index 0 is buttonWidth and 1 is backspaceButtonWidth, matching the manager's group, so
        // the measuring view and the rendered view get the same pixel values.
        if (index == 0) {
            ButtonPropertyHolder.setWidth(view, (int) PixelUtil.toPixelFromDIP(width));
        } else if (index == 1) {
            ButtonPropertyHolder.setBackspaceWidth(view, (int) PixelUtil.toPixelFromDIP(width));
        }
        dirty();
    }

    @ReactPropGroup(names = {"buttonHeight",
            "backspaceButtonHeight"}, defaultFloat = ButtonPropertyHolder.UNDEFINED_INT)
    public void setButtonHeight(int index, float height) {
        NumericPinCodeInputView view = getView();
        if (view == null) {
            return;
        }
        // Heights use the same index split as widths.
        if (index == 0) {
            ButtonPropertyHolder.setHeight(view, (int) PixelUtil.toPixelFromDIP(height));
        } else if (index == 1) {
            ButtonPropertyHolder.setBackspaceHeight(view, (int) PixelUtil.toPixelFromDIP(height));
        }
        dirty();
    }
}
