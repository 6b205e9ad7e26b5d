/*
 * Carries the current entry length from the keypad to JS as the onChanged payload, under the key
 * "length".
 */
package com.syverio.reactnative.wallet.service.view;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class PinCodeChangedEvent extends Event<PinCodeChangedEvent> {

    /**
     * Package-private so the manager's exported event map uses this same string.
     */
    static final String EVENT_NAME = "topChanged";

    private final int mLength;

    /**
     * viewTag is the React tag of the view, and it routes the event to that component.
     */
    public PinCodeChangedEvent(int viewTag, int length) {
        super(viewTag);
        mLength = length;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        map.putInt("length", mLength);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
