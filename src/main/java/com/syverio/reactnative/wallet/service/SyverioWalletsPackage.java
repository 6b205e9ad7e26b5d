/*
 * Registers with React Native, building a new module and a new PIN pad view manager on each call,
 * each as the only element of its list.
 */
package com.syverio.reactnative.wallet.service;

import com.syverio.reactnative.wallet.service.view.NumericPinCodeInputViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the "Wallets" native module and the "NumericPinCodeInputView" view with React Native.
 */
public class SyverioWalletsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The module is bound to the context React Native passes in.
        return Collections.<NativeModule>singletonList(new SyverioWalletsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The view manager is built without the context.
        return Collections.<ViewManager>singletonList(new NumericPinCodeInputViewManager());
    }
}
