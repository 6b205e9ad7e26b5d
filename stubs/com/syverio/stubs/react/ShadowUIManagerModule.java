// Stands in for React Native's UIManagerModule as far as the view manager uses it: construction
// only sets up the display metrics that PixelUtil reads, and getEventDispatcher gives a dispatcher
// that delivers each event at once to the JavaScript-side receiver, as event.dispatch(receiver).
// Tests enable it with @Config(shadows = ShadowUIManagerModule.class); ReactRuntime sets the
// receiver.
package com.syverio.stubs.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.List;

@Implements(UIManagerModule.class)
public class ShadowUIManagerModule {

    RCTEventEmitter receiver;

    @Implementation
    protected void __constructor__(ReactApplicationContext reactContext, List<ViewManager> viewManagers,
                                   int minTimeLeftInFrameForNonBatchedOperationMs) {
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(reactContext);
    }

    @Implementation
    public EventDispatcher getEventDispatcher() {
        return (EventDispatcher) Proxy.newProxyInstance(EventDispatcher.class.getClassLoader(),
                new Class<?>[]{EventDispatcher.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dispatchEvent")) {
                        ((Event<?>) args[0]).dispatch(receiver);
                    }
                    return null;
                });
    }
}
