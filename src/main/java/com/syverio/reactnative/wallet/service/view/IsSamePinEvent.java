/*
 * Sends a boolean isSame answer to JavaScript as the topIsSamePin event for one view. dispatch
 * packs requestId and isSame into a map and sends it with the view tag given to the constructor.
 * The JavaScript side uses requestId to pair each answer with its request.
 */
package com.syverio.reactnative.wallet.service.view;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class IsSamePinEvent extends Event<IsSamePinEvent> {

    static final String EVENT_NAME = "topIsSamePin";

    private final int mRequestId;
    private final boolean mIsSame;

    public IsSamePinEvent(int viewTag, int requestId, boolean isSame) {
        super(viewTag);
        mRequestId = requestId;
        mIsSame = isSame;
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
        WritableMap event = Arguments.createMap();
        event.putInt("requestId", mRequestId);
        event.putBoolean("isSame", mIsSame);
        // The map keys "requestId" and "isSame" are the names the JavaScript handler reads.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
