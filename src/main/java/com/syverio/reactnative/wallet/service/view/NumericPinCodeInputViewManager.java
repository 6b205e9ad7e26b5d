/*
 * Bridges a native numeric PIN keypad into React Native: it creates the view, maps JS props onto
 * it, exports the events the view sends back, and runs the commands JS issues. Layout props arrive
 * in density-independent or scaled pixels and are converted before they reach the view. Most
 * button styling goes through ButtonPropertyHolder, where a group index picks the digit buttons or
 * the backspace button. Commands that return data reply asynchronously: each reads a requestId
 * first and dispatches an event carrying that same id, so JS can pair each reply with its call.
 * NumericPinCodeInputViewShadowNode handles sizing with a view instance of its own.
 */
package com.syverio.reactnative.wallet.service.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syverio.reactnative.wallet.service.PinSecretBridge;
import com.syverio.wallet.service.view.NumericPinCodeInputView;
import com.syverio.wallet.service.view.PinCodeInputView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.util.Map;

public class NumericPinCodeInputViewManager extends BaseViewManager<NumericPinCodeInputView, NumericPinCodeInputViewShadowNode> {

    /**
     * JS looks up this component by this name, so the JS side must use exactly the same string.
     */
    private static final String REACT_CLASS = "NumericPinCodeInputView";
    /**
     * Command ids only need to be distinct and equal to the values getCommandsMap hands to JS,
     * because receiveCommand switches on them.
     */
    private static final int COMMAND_SUBMIT = 1;
    private static final int COMMAND_CLEAR = 2;
    private static final int COMMAND_SUBMIT_FOR_MULTIPLE = 3;
    private static final int COMMAND_SUBMIT_PLAIN = 4;
    private static final int COMMAND_GET_STRENGTH_LEVEL = 5;
    private static final int COMMAND_IS_SAME_PIN = 6;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected NumericPinCodeInputView createViewInstance(ThemedReactContext reactContext) {
        return createView(reactContext);
    }

    @Override
    public NumericPinCodeInputViewShadowNode createShadowNodeInstance() {
        return new NumericPinCodeInputViewShadowNode();
    }

    @Override
    public Class<NumericPinCodeInputViewShadowNode> getShadowNodeClass() {
        return NumericPinCodeInputViewShadowNode.class;
    }

    /**
     * Extra data from the shadow side is ignored here, so the real view gets its values only
     * through the prop setters below.
     */
    @Override
    public void updateExtraData(NumericPinCodeInputView root, Object extraData) {
    }

    @ReactProp(name = "keepKey")
    public void setKeepKey(NumericPinCodeInputView view, boolean keepKey) {
        view.setKeepKey(keepKey);
    }

    /**
     * A value of 0 or less leaves the view's current max length unchanged, and so does the default
     * of 0 when the prop is unset or removed. For example, going from maxLength 6 to unset keeps
     * 6.
     */
    @ReactProp(name = "maxLength", defaultInt = 0)
    public void setMaxLength(NumericPinCodeInputView view, int maxLength) {
        if (maxLength > 0)
            view.setMaxLength(maxLength);
    }

    @ReactProp(name = "fixedOrder")
    public void setFixedOrder(NumericPinCodeInputView view, boolean fixedOrder) {
        view.setFixedOrder(fixedOrder);
    }

    @ReactProp(name = "hapticFeedback")
    public void setHapticFeedback(NumericPinCodeInputView view, boolean hapticFeedback) {
        view.setHapticFeedback(hapticFeedback);
    }

    /**
     * Spacing arrives in dp and is scaled by screen density, then truncated to whole pixels. For
     * example, 8 dp at density 2.75 becomes 22 px.
     */
    @ReactProp(name = "horizontalSpacing")
    public void setHorizontalSpacing(NumericPinCodeInputView view, float horizontalSpacing) {
        view.setHorizontalSpacing((int) PixelUtil.toPixelFromDIP(horizontalSpacing));
    }

    @ReactProp(name = "verticalSpacing")
    public void setVerticalSpacing(NumericPinCodeInputView view, float verticalSpacing) {
        view.setVerticalSpacing((int) PixelUtil.toPixelFromDIP(verticalSpacing));
    }

    @ReactProp(name = "backspaceButtonText")
    public void setBackspaceButtonText(NumericPinCodeInputView view, String backspaceText) {
        view.setBackspaceButtonText(backspaceText);
    }

    /**
     * In a prop group the index is the position of the prop's name in names, so index 0 sets the
     * digit buttons and 1 the backspace button. A removed prop arrives as a null color and is
     * passed on as is.
     */
    @ReactPropGroup(names = {"androidButtonRippleColor",
            "androidBackspaceButtonRippleColor"}, customType = "Color")
    public void setRippleColor(NumericPinCodeInputView view, int index, @Nullable Integer rippleColor) {
        if (index == 0) {
            ButtonPropertyHolder.setRippleColor(view, rippleColor);
        } else if (index == 1) {
            ButtonPropertyHolder.setBackspaceRippleColor(view, rippleColor);
        }
    }

    /**
     * Uses the same 0/1 split as the ripple colors. Sizes arrive in dp and are truncated to whole
     * pixels after density scaling, and an unset prop falls back to
     * ButtonPropertyHolder.UNDEFINED_INT.
     */
    @ReactPropGroup(names = {"buttonWidth",
            "backspaceButtonWidth"}, defaultFloat = ButtonPropertyHolder.UNDEFINED_INT)
    public void setButtonWidth(NumericPinCodeInputView view, int index, float width) {
        if (index == 0) {
            ButtonPropertyHolder.setWidth(view, (int) PixelUtil.toPixelFromDIP(width));
        } else if (index == 1) {
            ButtonPropertyHolder.setBackspaceWidth(view, (int) PixelUtil.toPixelFromDIP(width));
        }
    }

    /**
     * Mirrors setButtonWidth. The shadow node receives the same two props, so measurement works
     * from the same sizes.
     */
    @ReactPropGroup(names = {"buttonHeight",
            "backspaceButtonHeight"}, defaultFloat = ButtonPropertyHolder.UNDEFINED_INT)
    public void setButtonHeight(NumericPinCodeInputView view, int index, float height) {
        if (index == 0) {
            ButtonPropertyHolder.setHeight(view, (int) PixelUtil.toPixelFromDIP(height));
        } else if (index == 1) {
            ButtonPropertyHolder.setBackspaceHeight(view, (int) PixelUtil.toPixelFromDIP(height));
        }
    }

    /**
     * Corner radius, and border width below, follow the same index and dp-to-pixel rules as width.
     */
    @ReactPropGroup(names = {"buttonBorderRadius",
            "backspaceButtonBorderRadius"}, defaultFloat = ButtonPropertyHolder.UNDEFINED_INT)
    public void setButtonBorderRadius(NumericPinCodeInputView view, int index, float borderRadius) {
        if (index == 0) {
            ButtonPropertyHolder.setBorderRadius(view, (int) PixelUtil.toPixelFromDIP(borderRadius));
        } else if (index == 1) {
            ButtonPropertyHolder.setBackspaceBorderRadius(view, (int) PixelUtil.toPixelFromDIP(borderRadius));
        }
    }

    @ReactPropGroup(names = {"buttonBorderWidth",
            "backspaceButtonBorderWidth"}, defaultFloat = ButtonPropertyHolder.UNDEFINED_INT)
    public void setButtonBorderWidth(NumericPinCodeInputView view, int index, float borderWidth) {
        if (index == 0) {
            ButtonPropertyHolder.setBorderWidth(view, (int) PixelUtil.toPixelFromDIP(borderWidth));
        } else if (index == 1) {
            ButtonPropertyHolder.setBackspaceBorderWidth(view, (int) PixelUtil.toPixelFromDIP(borderWidth));
        }
    }

    /**
     * Text sizes are converted from SP rather than DIP, so they also follow the user's font scale.
     * An unset prop falls back to 14 sp.
     */
    @ReactPropGroup(names = {"buttonTextSize",
            "backspaceButtonTextSize"}, defaultFloat = 14F)
    public void setButtonTextSize(NumericPinCodeInputView view, int index, float textSize) {
        if (index == 0) {
            ButtonPropertyHolder.setTextSize(view, PixelUtil.toPixelFromSP(textSize));
        } else if (index == 1) {
            ButtonPropertyHolder.setBackspaceTextSize(view, PixelUtil.toPixelFromSP(textSize));
        }
    }

    /**
     * Six names map to indexes 0 to 5. The first three color the digit buttons in their normal,
     * pressed and disabled states, and the last three color the backspace button in the same
     * order, so buttonBackgroundColorPressed is index 1 and backspaceButtonBackgroundColorDisabled
     * is index 5.
     */
    @ReactPropGroup(names = {"buttonBackgroundColor",
            "buttonBackgroundColorPressed",
            "buttonBackgroundColorDisabled",
            "backspaceButtonBackgroundColor",
            "backspaceButtonBackgroundColorPressed",
            "backspaceButtonBackgroundColorDisabled"}, customType = "Color")
    public void setButtonBackgroundColor(NumericPinCodeInputView view, int index, @Nullable Integer color) {
        if (index == 0) {
            ButtonPropertyHolder.setBackgroundColor(view, color);
        } else if (index == 1) {
            ButtonPropertyHolder.setBackgroundColorPressed(view, color);
        } else if (index == 2) {
            ButtonPropertyHolder.setBackgroundColorDisabled(view, color);
        } else if (index == 3) {
            ButtonPropertyHolder.setBackspaceBackgroundColor(view, color);
        } else if (index == 4) {
            ButtonPropertyHolder.setBackspaceBackgroundColorPressed(view, color);
        } else if (index == 5) {
            ButtonPropertyHolder.setBackspaceBackgroundColorDisabled(view, color);
        }
    }

    /**
     * Border colors use the same six-way index order as the background colors above.
     */
    @ReactPropGroup(names = {"buttonBorderColor",
            "buttonBorderColorPressed",
            "buttonBorderColorDisabled",
            "backspaceButtonBorderColor",
            "backspaceButtonBorderColorPressed",
            "backspaceButtonBorderColorDisabled"}, customType = "Color")
    public void setButtonBorderColor(NumericPinCodeInputView view, int index, @Nullable Integer color) {
        if (index == 0) {
            ButtonPropertyHolder.setBorderColor(view, color);
        } else if (index == 1) {
            ButtonPropertyHolder.setBorderColorPressed(view, color);
        } else if (index == 2) {
            ButtonPropertyHolder.setBorderColorDisabled(view, color);
        } else if (index == 3) {
            ButtonPropertyHolder.setBackspaceBorderColor(view, color);
        } else if (index == 4) {
            ButtonPropertyHolder.setBackspaceBorderColorPressed(view, color);
        } else if (index == 5) {
            ButtonPropertyHolder.setBackspaceBorderColorDisabled(view, color);
        }
    }

    /**
     * Text colors follow that same six-way order.
     */
    @ReactPropGroup(names = {"buttonTextColor",
            "buttonTextColorPressed",
            "buttonTextColorDisabled",
            "backspaceButtonTextColor",
            "backspaceButtonTextColorPressed",
            "backspaceButtonTextColorDisabled"}, customType = "Color")
    public void setButtonTextColor(NumericPinCodeInputView view, int index, @Nullable Integer color) {
        if (index == 0) {
            ButtonPropertyHolder.setTextColor(view, color);
        } else if (index == 1) {
            ButtonPropertyHolder.setTextColorPressed(view, color);
        } else if (index == 2) {
            ButtonPropertyHolder.setTextColorDisabled(view, color);
        } else if (index == 3) {
            ButtonPropertyHolder.setBackspaceTextColor(view, color);
        } else if (index == 4) {
            ButtonPropertyHolder.setBackspaceTextColorPressed(view, color);
        } else if (index == 5) {
            ButtonPropertyHolder.setBackspaceTextColorDisabled(view, color);
        }
    }

    /**
     * Maps each native event name to the JS prop that receives it; for example, a SubmitEvent
     * named "topSubmit" is delivered to the onSubmit callback. The strength and same-pin names are
     * written here as literals, so they must stay equal to the names GetStrengthLevelEvent and
     * IsSamePinEvent are dispatched under.
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                PinCodeChangedEvent.EVENT_NAME, MapBuilder.of("registrationName", "onChanged"),
                SubmitPlainEvent.EVENT_NAME, MapBuilder.of("registrationName", "onSubmitPlain"),
                SubmitEvent.EVENT_NAME, MapBuilder.of("registrationName", "onSubmit"),
                "topGetStrengthLevel", MapBuilder.of("registrationName", "onStrengthLevel"),
                "topIsSamePin", MapBuilder.of("registrationName", "onSamePin")
        );
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final NumericPinCodeInputView view) {
        // Each change in entered length is forwarded as a PinCodeChangedEvent addressed by the
        // view's React tag, and reaches JS as onChanged with the new length.
        view.setOnPinCodeInputListener(new PinCodeInputView.OnPinCodeInputListener() {
            @Override
            public void onChanged(int length) {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new PinCodeChangedEvent(view.getId(), length));
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "submit", COMMAND_SUBMIT,
                "submitForMultiple", COMMAND_SUBMIT_FOR_MULTIPLE,
                "submitPlain", COMMAND_SUBMIT_PLAIN,
                "clear", COMMAND_CLEAR,
                "getStrengthLevel", COMMAND_GET_STRENGTH_LEVEL,
                "isSamePin", COMMAND_IS_SAME_PIN
        );
    }

    /**
     * Arguments are positional: index 0 is the requestId for every command except clear, which
     * reads none and sends no event. Replies go through the UIManagerModule event dispatcher of
     * the view's own React context.
     */
    @Override
    public void receiveCommand(@NonNull NumericPinCodeInputView root, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case COMMAND_SUBMIT: {
                int requestId = args.getInt(0);
                // The result of submit() is not placed in the event. It is handed to
                // PinSecretBridge.put, and only the int that put returns travels to JS alongside
                // the requestId.
                int secretKey = PinSecretBridge.put(root.submit());
                ((ReactContext) root.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new SubmitEvent(root.getId(), requestId, secretKey));
                break;
            }
            case COMMAND_SUBMIT_FOR_MULTIPLE: {
                int requestId = args.getInt(0);
                // Uses the same reply shape as submit but takes the view's submitForMultiple
                // result, so JS handles both replies through onSubmit.
                int secretKey = PinSecretBridge.put(root.submitForMultiple());
                ((ReactContext) root.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new SubmitEvent(root.getId(), requestId, secretKey));
                break;
            }
            case COMMAND_SUBMIT_PLAIN: {
                int requestId = args.getInt(0);
                // Unlike the two submit commands, this sends the string returned by submitPlain as
                // is, in a SubmitPlainEvent that reaches JS as onSubmitPlain.
                String plainText = root.submitPlain();
                ((ReactContext) root.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new SubmitPlainEvent(root.getId(), requestId, plainText));
                break;
            }
            case COMMAND_CLEAR: {
                // Clears the entry without reading a requestId or sending a reply.
                root.clear();
                break;
            }
            case COMMAND_GET_STRENGTH_LEVEL: {
                int requestId = args.getInt(0);
                // The second argument is passed unchanged to getStrengthLevel, and the int it
                // returns is sent back under the caller's requestId.
                int level = root.getStrengthLevel(args.getInt(1));
                ((ReactContext) root.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new GetStrengthLevelEvent(root.getId(), requestId, level));
                break;
            }
            case COMMAND_IS_SAME_PIN: {
                int requestId = args.getInt(0);
                // Both secrets arrive as maps in args 1 and 2 and are turned back by
                // PinSecretBridge.fromReadableMap before the view compares them. The boolean
                // result is returned under the requestId.
                ReadableMap secretReadOnly = args.getMap(1);
                ReadableMap secretGuess = args.getMap(2);
                boolean isSame = root.isSamePin(PinSecretBridge.fromReadableMap(secretReadOnly), PinSecretBridge.fromReadableMap(secretGuess));
                ((ReactContext) root.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new IsSamePinEvent(root.getId(), requestId, isSame));
                break;
            }
            // Any id missing from getCommandsMap throws; for example, id 7 gives "Unsupported
            // command 7 received by NumericPinCodeInputViewManager."
            default:
                throw new IllegalArgumentException(String.format(
                        "Unsupported command %d received by %s.",
                        commandId,
                        getClass().getSimpleName()));
        }
    }


    /**
     * Factory for the rendered view, used by createViewInstance. The shadow node builds its own
     * instance separately.
     */
    private NumericPinCodeInputView createView(ThemedReactContext reactContext) {
        return new NumericPinCodeInputView(reactContext);
    }
}
