// Stands in for Yoga, React Native's native layout engine (libyoga, loaded by YogaNative's static
// initializer): nothing is loaded, new configs and nodes get a non-zero handle, and every other
// native call does nothing. A shadow node can then be built and asked to measure its view.
// Tests enable it with @Config(shadows = ShadowYogaNative.class).
package com.syverio.stubs.react;

import com.facebook.yoga.YogaNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(YogaNative.class)
public class ShadowYogaNative {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long jni_YGConfigNewJNI() {
        return 1;
    }

    @Implementation
    protected static long jni_YGNodeNewJNI() {
        return 1;
    }

    @Implementation
    protected static long jni_YGNodeNewWithConfigJNI(long configPointer) {
        return 1;
    }
}
