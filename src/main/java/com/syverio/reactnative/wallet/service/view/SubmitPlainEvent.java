/*
 * Reply to the submitPlain command. It sends JS the requestId of the call and the string that
 * submitPlain returned, under "requestId" and "plainText", delivered to onSubmitPlain.
 */
package com.syverio.reactnative.wallet.service.view;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class SubmitPlainEvent extends Event<SubmitPlainEvent> {

    static final String EVENT_NAME = "topSubmitPlain";

    private final int mRequestId;
    /**
     * Unlike SubmitEvent, this holds the returned value itself rather than a key to it.
     */
    private final String mPlainText;

    public SubmitPlainEvent(int viewTag, int requestId, String plainText) {
        super(viewTag);
        mRequestId = requestId;
        mPlainText = plainText;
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
        // The string placed here is exactly what JS receives as plainText.
        map.putString("plainText", mPlainText);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
