package com.syverio.reactnative.wallet.service;

import com.syverio.stubs.react.ShadowArguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SyverioWalletsModuleTest {

    @Test
    public void rejectsWhenThePinSecretIsNotFound() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        SyverioWalletsModule module = (SyverioWalletsModule) new SyverioWalletsPackage().createNativeModules(context).get(0);
        assertEquals("Wallets", module.getName());

        RecordingPromise promise = new RecordingPromise();
        module.signRawTxWithPinSecret(1, "{}", JavaOnlyMap.of("pinSecret", -1), promise);
        assertEquals("PinSecret not found", promise.rejectThrowable.getMessage());
        assertNull(promise.resolved);
    }

    @Test
    public void abiParametersArriveAsJavaArraysListsAndMaps() {
        Object[] parameters = BridgeHelper.reactNativeArrayToNativeArray(JavaOnlyArray.of(
                "0x01", 5, true, JavaOnlyArray.of("a"), JavaOnlyMap.of("k", "v")));
        Map<String, Object> map = Collections.<String, Object>singletonMap("k", "v");
        assertArrayEquals(new Object[]{"0x01", 5.0, true, Arrays.asList("a"), map}, parameters);
    }
}
