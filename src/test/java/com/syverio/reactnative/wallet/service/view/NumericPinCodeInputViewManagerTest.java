/*
 * Drives the PIN pad view manager the way a React Native host would. The view comes from the
 * package's manager list, and its props are set through the manager. Key presses are child clicks,
 * and commands go through receiveCommand with the request id as the first argument. Every reply is
 * read back as the last event the runtime recorded, so each assertion depends on the event emitted
 * by the step just before it. A second test checks that the reply events never coalesce.
 */
package com.syverio.reactnative.wallet.service.view;

import android.widget.TextView;


import com.syverio.reactnative.wallet.service.PinSecretBridge;
import com.syverio.reactnative.wallet.service.SyverioWalletsPackage;
import com.syverio.stubs.react.ReactRuntime;
import com.syverio.stubs.react.ShadowArguments;
import com.syverio.stubs.react.ShadowReactContext;
import com.syverio.stubs.react.ShadowUIManagerModule;
import com.syverio.wallet.service.view.NumericPinCodeInputView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowReactContext.class, ShadowUIManagerModule.class})
public class NumericPinCodeInputViewManagerTest {

    // The view's tag; each event the view emits must carry it back as viewTag.
    private static final int TAG = 7;

    private ReactRuntime runtime;
    private NumericPinCodeInputViewManager manager;
    private NumericPinCodeInputView view;

    @Before
    public void setUp() {
        runtime = new ReactRuntime(RuntimeEnvironment.getApplication());
        List<ViewManager> managers = new SyverioWalletsPackage().createViewManagers(runtime.context);
        // The cast holds only while the package lists this manager first.
        manager = (NumericPinCodeInputViewManager) managers.get(0);
        ThemedReactContext themed = new ThemedReactContext(runtime.context, runtime.context);
        view = manager.createView(TAG, themed, null, null, null);
        // Fixed order keeps the keys in a known layout that the child indices below rely on: as
        // the later "012" reply shows, children 0 and 1 type 1 and 2, child 9 types 0, and child
        // 10 is backspace.
        manager.setFixedOrder(view, true);
        manager.setKeepKey(view, true);
        manager.setMaxLength(view, 8);
        manager.setBackspaceButtonText(view, "DEL");
    }

    @Test
    public void commandsAnswerWithTheirEvents() {
        assertEquals("NumericPinCodeInputView", manager.getName());
        assertEquals(8, view.getMaxLength());
        assertEquals("DEL", ((TextView) view.getChildAt(10)).getText().toString());
        click(0, 1, 2, 3, 4, 5);
        // Each key press emits its own topChanged, so six presses give six events, the last
        // reporting length 6.
        assertEquals(Collections.nCopies(6, "topChanged"), runtime.eventNames());
        assertEquals(6, last().event.getInt("length"));
        assertEquals(TAG, last().viewTag);

        command("getStrengthLevel", 1, 6);
        assertEquals("topGetStrengthLevel", last().eventName);
        assertEquals(1, last().event.getInt("requestId"));
        // The reply's level must equal what the view computes directly for the same argument 6.
        assertEquals(view.getStrengthLevel(6), last().event.getInt("level"));

        command("submit", 2);
        ReadableMap submitted = last().event;
        assertEquals("topSubmit", last().eventName);
        assertEquals(2, submitted.getInt("requestId"));
        assertNotNull(PinSecretBridge.fromReadableMap(submitted));

        command("submitForMultiple", 3);
        ReadableMap submittedForMultiple = last().event;
        assertEquals("topSubmit", last().eventName);
        assertEquals(3, submittedForMultiple.getInt("requestId"));
        // The isSame answer below shows both secrets came from the same six digits, but after
        // submitForMultiple the pad is empty, so the next presses start a fresh entry.
        assertEquals(0, view.getCurrentLength());

        manager.receiveCommand(view, manager.getCommandsMap().get("isSamePin"),
                JavaOnlyArray.of(4, submitted, submittedForMultiple));
        assertEquals("topIsSamePin", last().eventName);
        assertEquals(4, last().event.getInt("requestId"));
        assertTrue(last().event.getBoolean("isSame"));
        manager.receiveCommand(view, manager.getCommandsMap().get("isSamePin"),
                JavaOnlyArray.of(5, submitted, JavaOnlyMap.of("pinSecret", -1)));
        assertFalse(last().event.getBoolean("isSame"));

        click(9, 0, 1);
        command("submitPlain", 6);
        assertEquals("topSubmitPlain", last().eventName);
        assertEquals(6, last().event.getInt("requestId"));
        // The pad held nothing before these presses, so the plain text is exactly the three digits
        // typed.
        assertEquals("012", last().event.getString("plainText"));

        click(1, 2);
        // clear is sent with no request id; it answers with a topChanged of length 0 instead of a
        // reply event.
        command("clear");
        assertEquals("topChanged", last().eventName);
        assertEquals(0, last().event.getInt("length"));
        assertEquals(0, view.getCurrentLength());
    }

    @Test
    public void repliesToRequestsAreNeverMerged() {
        // Each reply must stay a separate event, so two replies of one type for the same view are
        // never merged and no request id is lost.
        assertFalse(new GetStrengthLevelEvent(TAG, 1, 0).canCoalesce());
        assertFalse(new IsSamePinEvent(TAG, 2, true).canCoalesce());
        assertFalse(new SubmitEvent(TAG, 3, 0).canCoalesce());
        assertFalse(new SubmitPlainEvent(TAG, 4, "").canCoalesce());
    }

    private void click(int... buttons) {
        for (int button : buttons) {
            view.getChildAt(button).performClick();
        }
    }

    private void command(String name, Object... args) {
        // The first argument, where given, is the request id that the reply event echoes back.
        manager.receiveCommand(view, manager.getCommandsMap().get(name), JavaOnlyArray.from(Arrays.asList(args)));
    }

    private ReactRuntime.ReceivedEvent last() {
        // Reads the most recent event; it throws if nothing has been received yet.
        return runtime.received.get(runtime.received.size() - 1);
    }
}
