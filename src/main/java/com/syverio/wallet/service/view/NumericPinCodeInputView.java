/*
 * Draws a numeric PIN keypad as eleven TextView children, ten digits followed by a backspace, and
 * feeds taps into append and delete inherited from BasePinCodeInputView. init reads layout
 * attributes, builds the children and labels them. mDigits holds the digit at each child index and
 * is read both when labelling and when a tap is handled, so the two stay in step whenever
 * updateButtonDigits replaces it. Unless fixed order is set, the digits are shuffled each time the
 * labels are rebuilt. onMeasure and onLayout give every cell the size of the largest child and
 * arrange the cells in a three-by-four grid.
 */
package com.syverio.wallet.service.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syverio.wallet.service.R;
import com.syverio.wallet.service.security.BasePinCodeInputView;

import java.util.Random;

public final class NumericPinCodeInputView extends BasePinCodeInputView implements PinCodeInputView {

    /**
     * Three columns by four rows give twelve cells for eleven buttons; onLayout leaves the
     * bottom-left cell empty.
     */
    private static final int COLS = 3;
    private static final int ROWS = 4;
    /**
     * Order used when fixed order is on; it is only read, and each new digit layout starts from a
     * copy of it.
     */
    private static final char[] DIGITS = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};

    /**
     * Digit at each child index, set by init and updateButtonDigits; its length, ten, is also the
     * index of the backspace child.
     */
    private char[] mDigits = new char[0];
    private int mHorizontalSpacing = 0;
    private int mVerticalSpacing = 0;
    private boolean mFixedOrder = false;
    private boolean mHapticFeedback = false;
    /**
     * Rendered with the icons.ttf typeface, which every path that styles the backspace reapplies.
     */
    private String mBackspaceButtonText = "⌫";
    /**
     * Loaded by getIconfont on first use and reused afterwards.
     */
    private Typeface mIconfont;

    public NumericPinCodeInputView(Context context) {
        super(context);
        init(null);
    }

    public NumericPinCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NumericPinCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public NumericPinCodeInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Returns a copy, so DIGITS itself is never reordered. When shuffle is set it runs a
     * Fisher–Yates shuffle, swapping each position i, from the last down to 1, with a random
     * position j in 0..i. For example, with i = 9 and j = 3 the last and fourth digits trade
     * places.
     */
    private static char[] clone(final char[] array, boolean shuffle) {
        final char[] newArray = new char[array.length];
        System.arraycopy(array, 0, newArray, 0, array.length);
        if (shuffle) {
            Random random = new Random();
            for (int i = newArray.length - 1; i > 0; --i) {
                int j = random.nextInt(i + 1);
                char c = newArray[i];
                newArray[i] = newArray[j];
                newArray[j] = c;
            }
        }
        return newArray;
    }

    /**
     * Picks the final size for one axis from the content size and the parent's spec. EXACTLY takes
     * the spec size, AT_MOST caps the content at it (content 320 with limit 300 gives 300), and
     * UNSPECIFIED or any other mode takes the content size.
     */
    private static int determineSize(int content, int measureSize, int mode) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return measureSize;
            case MeasureSpec.AT_MOST:
                return Math.min(content, measureSize);
            case MeasureSpec.UNSPECIFIED:
            default:
                return content;
        }
    }

    /**
     * setTextAppearance(int) exists from API 23; older releases need the Context overload.
     */
    private static void setTextAppearanceCompat(
            Context context,
            TextView textView,
            int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(resId);
        } else {
            //noinspection deprecation
            textView.setTextAppearance(context, resId);
        }
    }

    /**
     * Adds children in order, so child i shows mDigits[i] and the extra last child is the
     * backspace; labels are set later by updateButtonDigits.
     */
    private void createButtons(
            int buttonTextAppearance,
            int buttonBackground,
            int backspaceButtonTextAppearance,
            int backspaceButtonBackground) {
        // Runs mDigits.length + 1 times, eleven with ten digits, so mDigits must already be
        // filled.
        for (int i = 0; i < mDigits.length + 1; ++i) {
            final TextView button = new TextView(getContext());

            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(mOnButtonClick);
            button.setOnTouchListener(mHapticFeedbackListener);

            boolean isBackspace = (i == getBackspaceButtonIndex());
            // The backspace's own appearance is applied only when the general one is nonzero,
            // because both share this check; the background below works the same way.
            if (buttonTextAppearance != 0) {
                setTextAppearanceCompat(
                        getContext(),
                        button,
                        isBackspace ? backspaceButtonTextAppearance : buttonTextAppearance);
            }
            if (buttonBackground != 0) {
                button.setBackgroundResource(isBackspace ? backspaceButtonBackground : buttonBackground);
            }
            if (isBackspace) {
                // The backspace label is a glyph from icons.ttf.
                button.setTypeface(getIconfont());
            }

            // Wrap content lets each child report its natural size; onMeasure and onLayout then
            // use the largest as the common cell size.
            addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int getBackspaceButtonIndex() {
        return mDigits.length;
    }

    /**
     * Returns null for an index outside the children or for a child that is not a TextView, so the
     * index-based setters then do nothing.
     */
    private TextView getButton(int index) {
        if (index >= 0 && index < getChildCount()) {
            View v = getChildAt(index);
            if (v instanceof TextView) {
                return (TextView) v;
            }
        }
        return null;
    }

    private Typeface getIconfont() {
        if (mIconfont == null) {
            mIconfont = Typeface.createFromAsset(getContext().getAssets(), "icons.ttf");
        }
        return mIconfont;
    }

    /**
     * The order matters. Attributes come first, because fixedOrder decides shuffling; then
     * mDigits, whose length sets how many children createButtons adds; then the labels.
     */
    private void init(AttributeSet attrs) {
        int buttonTextAppearance = 0;
        int buttonBackground = 0;
        int backspaceButtonTextAppearance = buttonTextAppearance;
        // Backspace values start as copies of the general ones, so without attributes all stay 0
        // and no appearance or background is applied.
        int backspaceButtonBackground = buttonBackground;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NumericPinCodeInputView);
            mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.NumericPinCodeInputView_horizontalSpacing, 0);
            mVerticalSpacing = a.getDimensionPixelSize(R.styleable.NumericPinCodeInputView_verticalSpacing, 0);
            mFixedOrder = a.getBoolean(R.styleable.NumericPinCodeInputView_fixedOrder, false);
            mHapticFeedback = a.getBoolean(R.styleable.NumericPinCodeInputView_hapticFeedback, false);
            buttonTextAppearance = a.getResourceId(R.styleable.NumericPinCodeInputView_buttonTextAppearance, 0);
            buttonBackground = a.getResourceId(R.styleable.NumericPinCodeInputView_buttonBackground, 0);
            // Missing backspace attributes fall back to the general button values read just above.
            backspaceButtonTextAppearance = a.getResourceId(R.styleable.NumericPinCodeInputView_backspaceButtonTextAppearance, buttonTextAppearance);
            backspaceButtonBackground = a.getResourceId(R.styleable.NumericPinCodeInputView_backspaceButtonBackground, buttonBackground);
            // A TypedArray must be recycled after reading.
            a.recycle();
        }

        mDigits = clone(DIGITS, !mFixedOrder);
        createButtons(buttonTextAppearance, buttonBackground, backspaceButtonTextAppearance, backspaceButtonBackground);
        // updateButtonDigits clones DIGITS again, so when shuffling, the order shown and used for
        // taps is this second shuffle, not the one from init's earlier clone.
        updateButtonDigits(!mFixedOrder);
    }

    /**
     * Always returns false, so the touch is not consumed and the click listener still fires; the
     * flag is checked on every touch, so setHapticFeedback takes effect at once.
     */
    private View.OnTouchListener mHapticFeedbackListener = (view, event) -> {
        if (!mHapticFeedback) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Uses KEYBOARD_TAP from API 27 and VIRTUAL_KEY on older releases.
            view.performHapticFeedback(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? HapticFeedbackConstants.KEYBOARD_TAP : HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return false;
    };

    /**
     * Maps the tapped child's index through mDigits: if mDigits starts with '7', tapping child 0
     * appends '7', and index 10, the backspace, deletes. A view not among the children gives -1
     * and is ignored.
     */
    private View.OnClickListener mOnButtonClick = view -> {
        int index = indexOfChild(view);
        if (index < 0) {
            return;
        }
        if (index < mDigits.length) {
            append(mDigits[index]);
        } else {
            delete();
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        // The cell size is the largest measured child, so all cells match even when labels differ.
        int buttonWidth = 0;
        int buttonHeight = 0;
        for (int i = 0; i < childCount; ++i) {
            final View v = getChildAt(i);
            buttonWidth = Math.max(buttonWidth, v.getMeasuredWidth());
            buttonHeight = Math.max(buttonHeight, v.getMeasuredHeight());
        }

        final int horizontalSpacing = mHorizontalSpacing;
        final int verticalSpacing = mVerticalSpacing;
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        // Example with left 0, right 400, cells 100 wide, spacing 10 and paddings of 20:
        // contentWidth is 320, the offset below is (400 − 320 − 40) / 2 = 20, and the first column
        // starts at x 40.
        final int contentWidth = left + COLS * buttonWidth + (COLS - 1) * horizontalSpacing;
        // Centred between the paddings, so the left padding is added once, below.
        final int offsetXByGravity = (right - contentWidth - paddingLeft - getPaddingRight()) / 2;

        for (int i = 0; i < childCount; ++i) {
            final View v = getChildAt(i);
            // Children fill rows left to right, and on the last row the column shifts one right.
            // Child 9, the tenth digit, gives row 9 / 3 = 3 and column 9 % 3 = 0 plus 1, so it
            // sits in the middle; child 10, the backspace, sits on the right.
            int row = i / COLS;
            int col = i % COLS;
            if (row == (ROWS - 1)) {
                col += 1;
            }

            int dx = col * (buttonWidth + horizontalSpacing);
            int dy = row * (buttonHeight + verticalSpacing);
            // A child smaller than its cell is centred in it on both axes; rows start at the top
            // padding, and the grid is not centred vertically.
            int ax = offsetXByGravity + paddingLeft + dx + (buttonWidth - v.getMeasuredWidth()) / 2;
            int ay = paddingTop + dy + (buttonHeight - v.getMeasuredHeight()) / 2;
            v.layout(ax, ay, ax + v.getMeasuredWidth(), ay + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;

        final int childCount = getChildCount();
        if (childCount != 0) {
            int buttonWidth = 0;
            int buttonHeight = 0;
            for (int i = 0; i < getChildCount(); ++i) {
                final View v = getChildAt(i);
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
                buttonWidth = Math.max(buttonWidth, v.getMeasuredWidth());
                buttonHeight = Math.max(buttonHeight, v.getMeasuredHeight());
            }
            // With cells 100 by 80, spacings 10 and 8 and no padding: width is 3·100 + 2·10 = 320
            // and height is 4·80 + 3·8 = 344.
            contentWidth = COLS * buttonWidth + (COLS - 1) * mHorizontalSpacing + getPaddingLeft() + getPaddingRight();
            contentHeight = ROWS * buttonHeight + (ROWS - 1) * mVerticalSpacing + getPaddingTop() + getPaddingBottom();
        }

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = determineSize(contentWidth, widthMeasureSize, widthMeasureMode);
        int height = determineSize(contentHeight, heightMeasureSize, heightMeasureMode);
        setMeasuredDimension(width, height);
    }

    /**
     * The backspace setters call the index-based versions with the backspace index, 10.
     */
    public void setBackspaceButtonBackground(Drawable background) {
        setButtonBackground(getBackspaceButtonIndex(), background);
    }

    public void setBackspaceButtonBackgroundResource(int resId) {
        setButtonBackgroundResource(getBackspaceButtonIndex(), resId);
    }

    /**
     * Rebuilding the labels also reshuffles the digits when fixed order is off.
     */
    public void setBackspaceButtonText(String text) {
        mBackspaceButtonText = text;
        updateButtonDigits(!mFixedOrder);
    }

    public void setBackspaceButtonTextAppearance(int color, float size, Typeface typeface, int style, int shadowColor, float shadowDx, float shadowDy, float shadowRadius) {
        setButtonTextAppearance(getBackspaceButtonIndex(), color, size, typeface, style, shadowColor, shadowDx, shadowDy, shadowRadius);
    }

    public void setBackspaceButtonTextAppearance(ColorStateList colors, float size, Typeface typeface, int style, int shadowColor, float shadowDx, float shadowDy, float shadowRadius) {
        setButtonTextAppearance(getBackspaceButtonIndex(), colors, size, typeface, style, shadowColor, shadowDx, shadowDy, shadowRadius);
    }

    public void setBackspaceButtonTextAppearanceResource(int resId) {
        setButtonTextAppearanceResource(getBackspaceButtonIndex(), resId);
    }

    /**
     * Applies to every child, the backspace included.
     */
    public void setButtonBackground(Drawable background) {
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            setButtonBackground(i, background);
        }
    }

    private void setButtonBackground(int index, Drawable background) {
        TextView v = getButton(index);
        if (v == null) {
            return;
        }
        if (background != null) {
            // Each button gets its own Drawable from the constant state instead of one instance
            // shared across views; without a constant state the same object is used, and null
            // clears the background.
            final Drawable.ConstantState state = background.getConstantState();
            background = (state != null ? state.newDrawable() : background);
        }
        v.setBackground(background);
    }

    public void setButtonBackgroundResource(int resId) {
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            setButtonBackgroundResource(i, resId);
        }
    }

    private void setButtonBackgroundResource(int index, int resId) {
        TextView v = getButton(index);
        if (v == null) {
            return;
        }
        v.setBackgroundResource(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled children stop delivering taps, since the click listener itself does not check
        // the enabled state.
        super.setEnabled(enabled);
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setButtonTextAppearance(int color, float size, Typeface typeface, int style, int shadowColor, float shadowDx, float shadowDy, float shadowRadius) {
        // A plain colour becomes a single-state ColorStateList.
        setButtonTextAppearance(ColorStateList.valueOf(color), size, typeface, style, shadowColor, shadowDx, shadowDy, shadowRadius);
    }

    public void setButtonTextAppearance(ColorStateList colors, float size, Typeface typeface, int style, int shadowColor, float shadowDx, float shadowDy, float shadowRadius) {
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            setButtonTextAppearance(i, colors, size, typeface, style, shadowColor, shadowDx, shadowDy, shadowRadius);
        }
    }

    private void setButtonTextAppearance(int index, int color, float size, Typeface typeface, int style, int shadowColor, float shadowDx, float shadowDy, float shadowRadius) {
        setButtonTextAppearance(index, ColorStateList.valueOf(color), size, typeface, style, shadowColor, shadowDx, shadowDy, shadowRadius);
    }

    private void setButtonTextAppearance(int index, ColorStateList colors, float size, Typeface typeface, int style, int shadowColor, float shadowDx, float shadowDy, float shadowRadius) {
        TextView v = getButton(index);
        if (v == null) {
            return;
        }
        v.setTextColor(colors);
        v.setTextSize(size);
        v.setTypeface(typeface, style);
        v.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Reapplied after the general typeface so the backspace glyph keeps rendering from
        // icons.ttf; the style argument is therefore not kept for it.
        if (index == getBackspaceButtonIndex()) {
            // iconfont
            v.setTypeface(getIconfont());
        }
    }

    public void setButtonTextAppearanceResource(int resId) {
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            setButtonTextAppearanceResource(i, resId);
        }
    }

    private void setButtonTextAppearanceResource(int index, int resId) {
        TextView v = getButton(index);
        if (v == null) {
            return;
        }
        setTextAppearanceCompat(getContext(), v, resId);
        // As in the other overload, the icon font overrides whatever typeface the appearance set.
        if (index == getBackspaceButtonIndex()) {
            // iconfont
            v.setTypeface(getIconfont());
        }
    }

    /**
     * True shows 1 to 9 then 0 in order; false reshuffles at once, and each further call with
     * false reshuffles again.
     */
    public void setFixedOrder(boolean fixedOrder) {
        mFixedOrder = fixedOrder;
        updateButtonDigits(!mFixedOrder);
    }

    public void setHapticFeedback(boolean hapticFeedback) {
        mHapticFeedback = hapticFeedback;
    }

    /**
     * requestLayout reruns onMeasure and onLayout, which read the spacing.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    /**
     * Replaces mDigits and relabels the children: child 10 gets mBackspaceButtonText, and each
     * child i below it gets mDigits[i].
     */
    private void updateButtonDigits(boolean shuffle) {
        mDigits = clone(DIGITS, shuffle);
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            View v = getChildAt(i);
            if (v instanceof TextView) {
                boolean isBackspace = (i == getBackspaceButtonIndex());
                String text = isBackspace ? mBackspaceButtonText : Character.toString(mDigits[i]);
                ((TextView) v).setText(text);
            }
        }
    }
}
