// Stands in for the native maps and arrays of React Native's Arguments (WritableNativeMap and
// WritableNativeArray need the native bridge library): createMap and createArray give the pure
// Java JavaOnlyMap and JavaOnlyArray. Tests enable it with @Config(shadows = ShadowArguments.class).
package com.syverio.stubs.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
