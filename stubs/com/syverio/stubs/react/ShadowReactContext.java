// Stands in for the native bridge (CatalystInstance) behind every ReactContext, as far as the view
// manager uses it: getNativeModule(UIManagerModule.class) gives the UIManagerModule that
// ReactRuntime set up. Tests enable it with @Config(shadows = ShadowReactContext.class).
package com.syverio.stubs.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReactContext.class)
public class ShadowReactContext {

    static UIManagerModule uiManagerModule;

    @Implementation
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return nativeModuleInterface == UIManagerModule.class ? nativeModuleInterface.cast(uiManagerModule) : null;
    }
}
