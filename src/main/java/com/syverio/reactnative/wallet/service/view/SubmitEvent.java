/*
 * Reply to the submit and submitForMultiple commands. It sends JS the requestId of the call plus
 * the int key that PinSecretBridge.put returned, under "requestId" and "pinSecret".
 */
package com.syverio.reactnative.wallet.service.view;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class SubmitEvent extends Event<SubmitEvent> {

    static final String EVENT_NAME = "topSubmit";

    private final int mRequestId;
    /**
     * Holds the key from PinSecretBridge.put, not the result of submit itself.
     */
    private final int mPinSecretKey;

    public SubmitEvent(int viewTag, int requestId, int pinSecretKey) {
        super(viewTag);
        mRequestId = requestId;
        mPinSecretKey = pinSecretKey;
    }

    /**
     * Each reply answers its own requestId, so two in one batch are never merged.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        map.putInt("requestId", mRequestId);
        // The key goes out under "pinSecret", which is the field JS reads in onSubmit.
        map.putInt("pinSecret", mPinSecretKey);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
