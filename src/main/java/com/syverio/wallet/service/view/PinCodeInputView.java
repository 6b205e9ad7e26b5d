/*
 * Interface a PIN entry view implements: it reports current and maximum length, compares PinSecret
 * values, and returns the entry as a PinSecret or a String.
 */
package com.syverio.wallet.service.view;

import com.syverio.wallet.service.auth.PinSecret;

public interface PinCodeInputView {

    interface OnPinCodeInputListener {
        /**
         * Receives an int length from the view.
         */
        void onChanged(int length);
    }

    void clear();

    int getCurrentLength();

    int getMaxLength();

    int getStrengthLevel(int entropyBits);

    boolean isSamePin(PinSecret lhs, PinSecret rhs);

    void setKeepKey(boolean keepKey);

    void setMaxLength(int maxLength);

    void setOnPinCodeInputListener(OnPinCodeInputListener listener);

    PinSecret submit();

    PinSecret submitForMultiple();

    String submitPlain();
}
