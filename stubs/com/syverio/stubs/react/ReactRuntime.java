// Stands in for the React Native runtime around a ReactApplicationContext: it wires the native
// side (a UIManagerModule handed out by ShadowReactContext, whose ShadowUIManagerModule dispatcher
// delivers each event at once) to the JavaScript side, here an RCTEventEmitter that records each
// event it receives.
package com.syverio.stubs.react;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReactRuntime implements RCTEventEmitter {

    /** One event as the JavaScript side received it. */
    public static final class ReceivedEvent {
        public final int viewTag;
        public final String eventName;
        public final WritableMap event;

        ReceivedEvent(int viewTag, String eventName, WritableMap event) {
            this.viewTag = viewTag;
            this.eventName = eventName;
            this.event = event;
        }
    }

    public final ReactApplicationContext context;
    public final List<ReceivedEvent> received = new ArrayList<>();

    public ReactRuntime(Context base) {
        context = new ReactApplicationContext(base);
        final UIManagerModule uiManager = new UIManagerModule(context, Collections.<ViewManager>emptyList(), 0);
        ((ShadowUIManagerModule) Shadow.extract(uiManager)).receiver = this;
        ShadowReactContext.uiManagerModule = uiManager;
    }

    public List<String> eventNames() {
        final List<String> names = new ArrayList<>();
        for (ReceivedEvent e : received) {
            names.add(e.eventName);
        }
        return names;
    }

    @Override
    public void receiveEvent(int targetTag, String eventName, WritableMap event) {
        received.add(new ReceivedEvent(targetTag, eventName, event));
    }

    @Override
    public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
    }
}
