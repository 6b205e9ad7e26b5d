package com.syverio.reactnative.wallet.service.view;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class GetStrengthLevelEvent extends Event<GetStrengthLevelEvent> {

    /**
     * The name this event is sent under to JavaScript. It must match the name the view manager
     * registers for it.
     */
    static final String EVENT_NAME = "topGetStrengthLevel";

    private final int mRequestId;
    private final int mLevel;

    /**
     * viewTag is passed to Event as the view tag that dispatch later reports. requestId lets the
     * JavaScript side pair this reply with its request.
     */
    public GetStrengthLevelEvent(int viewTag, int requestId, int level) {
        super(viewTag);
        mRequestId = requestId;
        mLevel = level;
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
        event.putInt("level", mLevel);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
