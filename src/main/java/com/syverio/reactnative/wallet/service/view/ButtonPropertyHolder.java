/*
 * Keeps the styling for one NumericPinCodeInputView's digit buttons and its backspace button, and
 * turns that styling into drawables and color lists that the view applies. Each static setter
 * finds or creates the holder stored in the view's tag, changes one field and calls apply. apply
 * rebuilds both button styles from every field, so the setters can come in any order. Unset values
 * are marked by sentinels or null and are resolved at build time through fallback chains:
 * backspace values fall back to digit button values, pressed and disabled colors fall back to the
 * normal color, and the last step is a fixed default.
 */
package com.syverio.reactnative.wallet.service.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.view.View;

import com.syverio.reactnative.wallet.service.R;
import com.syverio.wallet.service.view.NumericPinCodeInputView;
import com.facebook.react.uimanager.PixelUtil;

public class ButtonPropertyHolder {

    /**
     * Sentinel for a float that was never set. Float.MIN_VALUE is the smallest positive float, not
     * the most negative one, so only that exact tiny value reads as unset.
     */
    final static float UNDEFINED_FLOAT = Float.MIN_VALUE;
    /**
     * Sentinel for unset int sizes. Passing Integer.MIN_VALUE to a setter returns that field to
     * unset.
     */
    final static int UNDEFINED_INT = Integer.MIN_VALUE;

    /**
     * 14 sp, converted to pixels once when the class loads.
     */
    private final static float DEFAULT_TEXT_SIZE = PixelUtil.toPixelFromSP(14);
    private final static int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;
    private final static int DEFAULT_BORDER_COLOR = Color.TRANSPARENT;
    private final static int DEFAULT_TEXT_COLOR = Color.BLACK;

    /**
     * State specs shared by the StateListDrawable and ColorStateList built below. The minus sign
     * in STATE_DISABLED matches states where enabled is absent, and WILD_CARD matches any state.
     */
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    private static final int[] STATE_BASE = StateSet.WILD_CARD;

    /**
     * Digit button sizes. Each stays UNDEFINED_INT until its setter runs, and an unset one
     * resolves to 0 in getBackgroundDrawable.
     */
    private int width = UNDEFINED_INT;
    private int height = UNDEFINED_INT;
    private int borderRadius = UNDEFINED_INT;
    private int borderWidth = UNDEFINED_INT;
    private float textSize = UNDEFINED_FLOAT;
    /**
     * Colors use null for unset rather than a sentinel, because every int is a valid ARGB color.
     */
    private Integer rippleColor;

    private Integer backgroundColor;
    private Integer backgroundColorPressed;
    private Integer backgroundColorDisabled;
    private Integer borderColor;
    private Integer borderColorPressed;
    private Integer borderColorDisabled;
    private Integer textColor;
    private Integer textColorPressed;
    private Integer textColorDisabled;

    /**
     * Backspace overrides. Each one left unset takes the matching digit button value when the
     * backspace styles are built.
     */
    private int backspaceWidth = UNDEFINED_INT;
    private int backspaceHeight = UNDEFINED_INT;
    private int backspaceBorderRadius = UNDEFINED_INT;
    private int backspaceBorderWidth = UNDEFINED_INT;
    private float backspaceTextSize = UNDEFINED_FLOAT;
    private Integer backspaceRippleColor;

    private Integer backspaceBackgroundColor;
    private Integer backspaceBackgroundColorPressed;
    private Integer backspaceBackgroundColorDisabled;
    private Integer backspaceBorderColor;
    private Integer backspaceBorderColorPressed;
    private Integer backspaceBorderColorDisabled;
    private Integer backspaceTextColor;
    private Integer backspaceTextColorPressed;
    private Integer backspaceTextColorDisabled;

    /**
     * Every setter follows the same pattern: fetch the view's holder, store one value, then
     * restyle both buttons. A digit button change therefore also reaches the backspace button
     * wherever the backspace has no value of its own.
     */
    static void setWidth(NumericPinCodeInputView view, int width) {
        ButtonPropertyHolder props = get(view);
        props.width = width;
        props.apply(view);
    }

    static void setHeight(NumericPinCodeInputView view, int height) {
        ButtonPropertyHolder props = get(view);
        props.height = height;
        props.apply(view);
    }

    static void setBorderRadius(NumericPinCodeInputView view, int borderRadius) {
        ButtonPropertyHolder props = get(view);
        props.borderRadius = borderRadius;
        props.apply(view);
    }

    static void setBorderWidth(NumericPinCodeInputView view, int borderWidth) {
        ButtonPropertyHolder props = get(view);
        props.borderWidth = borderWidth;
        props.apply(view);
    }

    static void setTextSize(NumericPinCodeInputView view, float textSize) {
        ButtonPropertyHolder props = get(view);
        props.textSize = textSize;
        props.apply(view);
    }

    /**
     * Passing null clears the color, so the next build falls back through the chain again.
     */
    static void setBackgroundColor(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backgroundColor = color;
        props.apply(view);
    }

    static void setBackgroundColorPressed(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backgroundColorPressed = color;
        props.apply(view);
    }

    static void setBackgroundColorDisabled(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backgroundColorDisabled = color;
        props.apply(view);
    }

    static void setBorderColor(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.borderColor = color;
        props.apply(view);
    }

    static void setBorderColorPressed(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.borderColorPressed = color;
        props.apply(view);
    }

    static void setBorderColorDisabled(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.borderColorDisabled = color;
        props.apply(view);
    }

    static void setTextColor(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.textColor = color;
        props.apply(view);
    }

    static void setTextColorPressed(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.textColorPressed = color;
        props.apply(view);
    }

    static void setTextColorDisabled(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.textColorDisabled = color;
        props.apply(view);
    }

    static void setRippleColor(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.rippleColor = color;
        props.apply(view);
    }


    static void setBackspaceWidth(NumericPinCodeInputView view, int width) {
        ButtonPropertyHolder props = get(view);
        props.backspaceWidth = width;
        props.apply(view);
    }

    static void setBackspaceHeight(NumericPinCodeInputView view, int height) {
        ButtonPropertyHolder props = get(view);
        props.backspaceHeight = height;
        props.apply(view);
    }

    static void setBackspaceBorderRadius(NumericPinCodeInputView view, int borderRadius) {
        ButtonPropertyHolder props = get(view);
        props.backspaceBorderRadius = borderRadius;
        props.apply(view);
    }

    static void setBackspaceBorderWidth(NumericPinCodeInputView view, int borderWidth) {
        ButtonPropertyHolder props = get(view);
        props.backspaceBorderWidth = borderWidth;
        props.apply(view);
    }

    static void setBackspaceTextSize(NumericPinCodeInputView view, float textSize) {
        ButtonPropertyHolder props = get(view);
        props.backspaceTextSize = textSize;
        props.apply(view);
    }

    static void setBackspaceBackgroundColor(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceBackgroundColor = color;
        props.apply(view);
    }

    static void setBackspaceBackgroundColorPressed(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceBackgroundColorPressed = color;
        props.apply(view);
    }

    static void setBackspaceBackgroundColorDisabled(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceBackgroundColorDisabled = color;
        props.apply(view);
    }

    static void setBackspaceBorderColor(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceBorderColor = color;
        props.apply(view);
    }

    static void setBackspaceBorderColorPressed(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceBorderColorPressed = color;
        props.apply(view);
    }

    static void setBackspaceBorderColorDisabled(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceBorderColorDisabled = color;
        props.apply(view);
    }

    static void setBackspaceTextColor(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceTextColor = color;
        props.apply(view);
    }

    static void setBackspaceTextColorPressed(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceTextColorPressed = color;
        props.apply(view);
    }

    static void setBackspaceTextColorDisabled(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceTextColorDisabled = color;
        props.apply(view);
    }

    static void setBackspaceRippleColor(NumericPinCodeInputView view, Integer color) {
        ButtonPropertyHolder props = get(view);
        props.backspaceRippleColor = color;
        props.apply(view);
    }

    /**
     * Builds the digit button background as three GradientDrawables, one per state, inside a
     * StateListDrawable. It is wrapped in a ripple when a visible ripple color is set.
     */
    private Drawable getBackgroundDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        final int borderRadius = getValue(this.borderRadius, 0);
        final int borderWidth = getValue(this.borderWidth, 0);
        final int width = getValue(this.width, 0);
        final int height = getValue(this.height, 0);
        final int backgroundColor = getColor(this.backgroundColor, DEFAULT_BACKGROUND_COLOR);
        // Pressed and disabled colors fall back to the normal background color. For example, with
        // only backgroundColor set to blue, all three states are blue.
        final int backgroundColorPressed = getColor(this.backgroundColorPressed, this.backgroundColor, DEFAULT_BACKGROUND_COLOR);
        final int backgroundColorDisabled = getColor(this.backgroundColorDisabled, this.backgroundColor, DEFAULT_BACKGROUND_COLOR);
        final int borderColor = getColor(this.borderColor, DEFAULT_BORDER_COLOR, DEFAULT_BORDER_COLOR);
        final int borderColorPressed = getColor(this.borderColorPressed, this.borderColor, DEFAULT_BORDER_COLOR);
        final int borderColorDisabled = getColor(this.borderColorDisabled, this.borderColor, DEFAULT_BORDER_COLOR);

        // A StateListDrawable picks the first entry whose spec matches. The wildcard base entry
        // must therefore be added last, or it would hide the pressed and disabled entries.
        drawable.addState(STATE_PRESSED, makeDrawable(width, height, backgroundColorPressed, borderRadius, borderWidth, borderColorPressed));
        drawable.addState(STATE_DISABLED, makeDrawable(width, height, backgroundColorDisabled, borderRadius, borderWidth, borderColorDisabled));
        drawable.addState(STATE_BASE, makeDrawable(width, height, backgroundColor, borderRadius, borderWidth, borderColor));

        // RippleDrawable exists only from API 21, so older devices get the plain state list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int rippleColor = getColor(this.rippleColor, DEFAULT_BACKGROUND_COLOR);
            // Color.TRANSPARENT doubles as "no ripple". When rippleColor is unset its default is
            // transparent, and an explicitly transparent ripple behaves the same way.
            if (rippleColor != Color.TRANSPARENT) {
                return new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, null);
            }
        }
        return drawable;
    }

    private Drawable getBackspaceBackgroundDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // Sizes chain to the digit button field. When both are unset, getValue receives two
        // UNDEFINED_INT values and returns 0.
        final int borderRadius = getValue(backspaceBorderRadius, this.borderRadius);
        final int borderWidth = getValue(backspaceBorderWidth, this.borderWidth);
        final int width = getValue(backspaceWidth, this.width);
        final int height = getValue(backspaceHeight, this.height);

        final int backgroundColor = getColor(backspaceBackgroundColor, this.backgroundColor, DEFAULT_BACKGROUND_COLOR);
        // Five-step chain: backspace pressed, backspace normal, digit pressed, digit normal, then
        // default. Example: with backgroundColorPressed set to red and backspaceBackgroundColor
        // set to grey, the result is grey, because the backspace normal color is checked before
        // the digit pressed color.
        final int backgroundColorPressed = getColor(backspaceBackgroundColorPressed, backspaceBackgroundColor, this.backgroundColorPressed, this.backgroundColor, DEFAULT_BACKGROUND_COLOR);
        final int backgroundColorDisabled = getColor(backspaceBackgroundColorDisabled, backspaceBackgroundColor, this.backgroundColorDisabled, this.backgroundColor, DEFAULT_BACKGROUND_COLOR);

        final int borderColor = getColor(backspaceBorderColor, this.borderColor, DEFAULT_BORDER_COLOR, DEFAULT_BORDER_COLOR);
        final int borderColorPressed = getColor(backspaceBorderColorPressed, backspaceBorderColor, this.borderColorPressed, this.borderColor, DEFAULT_BORDER_COLOR);
        final int borderColorDisabled = getColor(backspaceBorderColorDisabled, backspaceBorderColor, this.borderColorDisabled, this.borderColor, DEFAULT_BORDER_COLOR);

        drawable.addState(STATE_PRESSED, makeDrawable(width, height, backgroundColorPressed, borderRadius, borderWidth, borderColorPressed));
        drawable.addState(STATE_DISABLED, makeDrawable(width, height, backgroundColorDisabled, borderRadius, borderWidth, borderColorDisabled));
        drawable.addState(STATE_BASE, makeDrawable(width, height, backgroundColor, borderRadius, borderWidth, borderColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An unset backspace ripple uses the digit ripple color, and transparent again means
            // no ripple wrapper.
            final int rippleColor = getColor(this.backspaceRippleColor, this.rippleColor, DEFAULT_BACKGROUND_COLOR);
            if (rippleColor != Color.TRANSPARENT) {
                return new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, null);
            }
        }

        return drawable;
    }

    /**
     * Entries are matched in order, like the background states. Pressed wins over disabled when
     * both apply, and the wildcard entry catches every other state.
     */
    private ColorStateList getTextColor() {
        int[][] states = new int[][]{
                STATE_PRESSED,
                STATE_DISABLED,
                STATE_BASE, // enabled
        };
        int[] colors = new int[]{
                getColor(textColorPressed, textColor, DEFAULT_TEXT_COLOR),
                getColor(textColorDisabled, textColor, DEFAULT_TEXT_COLOR),
                getColor(textColor, DEFAULT_TEXT_COLOR)
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Backspace text colors use the same fallback order as the backspace backgrounds: backspace
     * state color, backspace normal color, digit state color, digit normal color, then default.
     */
    private ColorStateList getBackspaceTextColor() {
        int[][] states = new int[][]{
                STATE_PRESSED,
                STATE_DISABLED,
                STATE_BASE, // enabled
        };
        int[] colors = new int[]{
                getColor(backspaceTextColorPressed, backspaceTextColor, textColorPressed, textColor, DEFAULT_TEXT_COLOR),
                getColor(backspaceTextColorDisabled, backspaceTextColor, textColorDisabled, textColor, DEFAULT_TEXT_COLOR),
                getColor(backspaceTextColor, textColor, DEFAULT_TEXT_COLOR),
        };
        return new ColorStateList(states, colors);
    }

    private float getTextSize() {
        return getValue(textSize, DEFAULT_TEXT_SIZE);
    }

    private float getBackspaceTextSize() {
        // Checks the digit textSize before the default, so an unset backspace size follows the
        // digit size.
        return getValue(backspaceTextSize, textSize, DEFAULT_TEXT_SIZE);
    }

    /**
     * Returns the first non-null color in argument order, or Color.TRANSPARENT when all are null.
     */
    private static int getColor(Integer... colors) {
        for (Integer color : colors) {
            if (color != null) {
                return color;
            }
        }
        return Color.TRANSPARENT;
    }


    /**
     * Returns the first argument that is not UNDEFINED_INT, otherwise 0. A real 0 counts as set,
     * so getValue(this.borderRadius, 0) returns borderRadius when it is set and 0 otherwise.
     */
    private static int getValue(int... values) {
        for (int value : values) {
            if (value != UNDEFINED_INT) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Float version of the same search, using UNDEFINED_FLOAT as the marker. The final 0 is
     * reached only when every argument is unset.
     */
    private static float getValue(float... values) {
        for (float value : values) {
            if (value != UNDEFINED_FLOAT) {
                return value;
            }
        }
        return 0;
    }


    /**
     * One rounded rectangle for one state: intrinsic size w by h, a solid fill, a corner radius,
     * and a stroke borderWidth wide in borderColor.
     */
    private static Drawable makeDrawable(int w, int h, int background, float radius, int borderWidth, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(w, h);
        drawable.setColor(background);
        drawable.setCornerRadius(radius);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * Creates fresh drawables and color lists for both buttons on every call. The holder read from
     * the tag is the one the calling setter just changed, so p and this are the same object here.
     */
    private void apply(NumericPinCodeInputView view) {
        ButtonPropertyHolder p = get(view);
        view.setButtonTextAppearance(p.getTextColor(), p.getTextSize(), Typeface.DEFAULT, 0, 0, 0, 0, 0);
        view.setButtonBackground(p.getBackgroundDrawable());

        view.setBackspaceButtonTextAppearance(p.getBackspaceTextColor(), p.getBackspaceTextSize(), Typeface.DEFAULT, 0, 0, 0, 0, 0);
        view.setBackspaceButtonBackground(p.getBackspaceBackgroundDrawable());
    }

    /**
     * The holder lives in the view tag under R.id.view_tag_props, so its values persist between
     * setter calls. If the tag is empty or holds another type, a fresh holder with everything
     * unset replaces it.
     */
    private static ButtonPropertyHolder get(View view) {
        Object p = view.getTag(R.id.view_tag_props);
        if (!(p instanceof ButtonPropertyHolder)) {
            p = new ButtonPropertyHolder();
            view.setTag(R.id.view_tag_props, p);
        }
        return ((ButtonPropertyHolder) p);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as the sentinels or null rather than the
        // resolved defaults.
        return "ButtonPropertyHolder{" +
                "width=" + width +
                ", height=" + height +
                ", borderRadius=" + borderRadius +
                ", borderWidth=" + borderWidth +
                ", textSize=" + textSize +
                ", rippleColor=" + rippleColor +
                ", backgroundColor=" + backgroundColor +
                ", backgroundColorPressed=" + backgroundColorPressed +
                ", backgroundColorDisabled=" + backgroundColorDisabled +
                ", borderColor=" + borderColor +
                ", borderColorPressed=" + borderColorPressed +
                ", borderColorDisabled=" + borderColorDisabled +
                ", textColor=" + textColor +
                ", textColorPressed=" + textColorPressed +
                ", textColorDisabled=" + textColorDisabled +
                ", backspaceWidth=" + backspaceWidth +
                ", backspaceHeight=" + backspaceHeight +
                ", backspaceBorderRadius=" + backspaceBorderRadius +
                ", backspaceBorderWidth=" + backspaceBorderWidth +
                ", backspaceTextSize=" + backspaceTextSize +
                ", backspaceRippleColor=" + backspaceRippleColor +
                ", backspaceBackgroundColor=" + backspaceBackgroundColor +
                ", backspaceBackgroundColorPressed=" + backspaceBackgroundColorPressed +
                ", backspaceBackgroundColorDisabled=" + backspaceBackgroundColorDisabled +
                ", backspaceBorderColor=" + backspaceBorderColor +
                ", backspaceBorderColorPressed=" + backspaceBorderColorPressed +
                ", backspaceBorderColorDisabled=" + backspaceBorderColorDisabled +
                ", backspaceTextColor=" + backspaceTextColor +
                ", backspaceTextColorPressed=" + backspaceTextColorPressed +
                ", backspaceTextColorDisabled=" + backspaceTextColorDisabled +
                '}';
    }
}
