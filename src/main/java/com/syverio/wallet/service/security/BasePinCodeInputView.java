/*
 * Abstract base for PIN entry views. Subclasses feed digits through append and delete, which edit
 * a SecureBuffer and then run onPinCodeChanged to tell the listener the new length. The PIN leaves
 * the view either as a PinSecret holding a key into SecureMemoryStoreImpl (submit,
 * submitForMultiple) or as a plain string (submitPlain). The view tracks one stored key in mKey,
 * and unless keep-key is set, any edit removes that stored entry. Construction throws unless the
 * concrete class is listed in KNOWN_SUBCLASSES.
 */
package com.syverio.wallet.service.security;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.syverio.wallet.service.R;
import com.syverio.wallet.service.common.Logger;
import com.syverio.wallet.service.auth.PinSecret;
import com.syverio.wallet.service.view.NumericPinCodeInputView;
import com.syverio.wallet.service.view.PinCodeInputView;

public abstract class BasePinCodeInputView extends ViewGroup implements PinCodeInputView {
    /**
     * Exact class names allowed to extend this view; checkInherit compares names, so a further
     * subclass of a listed class is rejected as well.
     */
    private static final Class[] KNOWN_SUBCLASSES = {
            NumericPinCodeInputView.class,
    };

    public static final int DEFAULT_LENGTH = 6;

    private OnPinCodeInputListener mListener;

    private boolean mIsKeep = false;
    /**
     * Never below DEFAULT_LENGTH, because setMaxLength raises smaller values to it.
     */
    private int mMaxLength = DEFAULT_LENGTH;
    private SecureBuffer mBuffer = new SecureBuffer();
    /**
     * Key of the entry this view stored last, or null; clearKey removes that entry from the store
     * and resets this to null.
     */
    private String mKey = null;

    public BasePinCodeInputView(Context context) {
        super(context);
        init(null);
    }

    public BasePinCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BasePinCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BasePinCodeInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Runs from every constructor through init, so an unlisted class fails with a RuntimeException
     * before any attribute is read.
     */
    private void checkInherit() {
        boolean result = false;
        for (Class clazz : KNOWN_SUBCLASSES) {
            if (clazz.getName().equals(getClass().getName())) {
                result = true;
                break;
            }
        }

        if (!result) {
            throw new RuntimeException("Illegal instance");
        }
    }

    private void clearKey() {
        if (mKey != null) {
            SecureMemoryStoreImpl.getInstance().remove(mKey);
            mKey = null;
        }
    }

    private void init(AttributeSet attrs) {
        checkInherit();

        if (attrs != null) {
            // Only the XML constructors pass attributes; the maxLength attribute goes through
            // setMaxLength, so values under DEFAULT_LENGTH are raised to it.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AbsPinCodeInputView);
            int maxLength = a.getInteger(R.styleable.AbsPinCodeInputView_maxLength, DEFAULT_LENGTH);
            setMaxLength(maxLength);
            a.recycle();
        }
    }

    /**
     * Shared tail of every edit: with keep-key off the stored key is dropped first, then the
     * listener gets the buffer length after the edit.
     */
    private void onPinCodeChanged() {
        if (!mIsKeep) {
            clearKey();
        }

        if (mListener != null) {
            mListener.onChanged(mBuffer.getLength());
        }
    }

    protected void append(char value) {
        // Input past the limit is dropped without any callback, e.g. a seventh digit when the max
        // length is 6.
        if (getCurrentLength() == getMaxLength()) {
            return; // ignore
        }

        // append by default
        mBuffer.append(value);
        onPinCodeChanged();
    }

    protected void delete() {
        // Deleting from an empty buffer still reports length 0 to the listener but leaves the
        // stored key in place.
        if (getCurrentLength() == 0) {
            if (mListener != null) {
                mListener.onChanged(0);
            }
            return; // ignore
        }

        // delete by default
        mBuffer.deleteLast();
        onPinCodeChanged();
    }

    @Override
    public PinSecret submit() {
        // The earlier key is removed first so the previous secret no longer maps to a stored
        // entry; the buffer is kept, so a second submit stores the same PIN under a new key.
        clearKey();
        mKey = SecureMemoryStoreImpl.getInstance().put(mBuffer.getValue());
        return new PinSecretImpl(mKey);
    }

    @Override
    public PinSecret submitForMultiple() {
        // With keep-key set, the earlier key is not removed here, so several secrets can stay
        // valid at once; the buffer is cleared for the next entry.
        final String key = SecureMemoryStoreImpl.getInstance().put(mBuffer.getValue());
        // Clearing after storing means the change callback below reports length 0; the new key
        // becomes mKey only after it, so the callback can not remove it.
        mBuffer.clear();
        onPinCodeChanged();
        mKey = key;
        return new PinSecretImpl(mKey);
    }

    @Override
    public String submitPlain() {
        // Returns the raw PIN and empties the buffer; nothing is stored and the listener sees
        // length 0.
        String value = mBuffer.getValue();
        mBuffer.clear();
        onPinCodeChanged();
        return value;
    }

    @Override
    public void clear() {
        // Removes the stored key whatever keep-key says, unlike edits, which keep it while
        // keep-key is on.
        mBuffer.clear();
        clearKey();
        onPinCodeChanged();
    }

    @Override
    public int getCurrentLength() {
        return mBuffer.getLength();
    }

    @Override
    public void setMaxLength(int maxLength) {
        // Example: setMaxLength(4) logs a warning and uses 6; with 8 digits typed under a max of
        // 8, setMaxLength(6) truncates the buffer to the first 6 and notifies the listener.
        if (maxLength < DEFAULT_LENGTH) {
            Log.w(Logger.prefix, "PIN code length must >= " + DEFAULT_LENGTH + ", will fallback to " + DEFAULT_LENGTH);
            maxLength = DEFAULT_LENGTH;
        }

        mMaxLength = maxLength;
        if (getMaxLength() < mBuffer.getLength()) {
            mBuffer.setValue(mBuffer.getValue().substring(0, getMaxLength()));
            onPinCodeChanged();
        }
    }

    @Override
    public int getMaxLength() {
        return mMaxLength;
    }

    @Override
    public void setOnPinCodeInputListener(OnPinCodeInputListener onPinCodeInputListener) {
        mListener = onPinCodeInputListener;
    }

    @Override
    public void setKeepKey(boolean isKeep) {
        mIsKeep = isKeep;
    }

    @Override
    public boolean isSamePin(PinSecret pinSecret, PinSecret anotherPinSecret) {
        // Both arguments must be PinSecretImpl instances or the cast throws ClassCastException;
        // the comparison itself is done by PinSecretHelper.
        return PinSecretHelper.isSamePin((PinSecretImpl) pinSecret, (PinSecretImpl) anotherPinSecret);
    }

    @Override
    public int getStrengthLevel(int minWeakLength) {
        // Scoring is delegated to the buffer using the caller's threshold.
        return mBuffer.score(minWeakLength);
    }
}
