/*
 * Has no state: every member is static and each call builds fresh bridge or Java objects.
 * Outgoing, objectToMap and objectToArray hand each value to toBridgeValue, which picks one bridge
 * shape and recurses back into them for nested arrays, collections, maps and objects; put and push
 * then store that shape with the matching typed call. Incoming, reactNativeMapToNativeMap and
 * reactNativeArrayToNativeList recurse into each other by the bridge type of each entry. The
 * extract methods are named entry points for module arguments and add no filtering of their own.
 */
package com.syverio.reactnative.wallet.service;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts between SDK objects and bridge types. Outgoing, the public instance fields of a result
 * become map entries: numbers other than int go out as doubles, enums as their getValue() code (or
 * their ordinal when they have none, as in the module constants), arrays and collections as
 * arrays, and maps and other objects as nested maps. Incoming, bridge maps and arrays become Java
 * maps, lists and arrays, with every number as a Double.
 */
final class BridgeHelper {

    /**
     * Private so the class is used only through its static methods.
     */
    private BridgeHelper() {
    }

    /**
     * object must not be null: null fails the Map check and then throws a NullPointerException at
     * getClass.
     */
    static WritableMap objectToMap(Object object) {
        final WritableMap map = Arguments.createMap();
        // Map keys go through String.valueOf, so a Long key 5 becomes "5" and a null key becomes
        // "null".
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
            return map;
        }
        // getFields gives the public fields, inherited ones included, in no order the JVM
        // promises; static fields are skipped so only instance state is sent.
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                put(map, field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /**
     * Takes a Java array of any component type or a Collection.
     */
    static WritableArray objectToArray(Object array) {
        final WritableArray result = Arguments.createArray();
        if (array instanceof Collection) {
            for (Object item : (Collection<?>) array) {
                push(result, item);
            }
            return result;
        }
        // Anything that is not a Collection must be an array, or Array.getLength throws
        // IllegalArgumentException; primitive arrays work because Array.get boxes, so long[]{5}
        // becomes [5.0].
        final int length = Array.getLength(array);
        for (int i = 0; i < length; ++i) {
            push(result, Array.get(array, i));
        }
        return result;
    }

    /**
     * A null map gives an empty map. Nested maps become Maps and nested arrays Lists.
     */
    static Map<String, Object> reactNativeMapToNativeMap(ReadableMap map) {
        final Map<String, Object> result = new HashMap<>();
        // Null input gives an empty map, not null.
        if (map == null) {
            return result;
        }
        final ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            final String key = iterator.nextKey();
            switch (map.getType(key)) {
                case Boolean:
                    result.put(key, map.getBoolean(key));
                    break;
                case Number:
                    // Every bridge number is read as a double, so an integer 3 from JavaScript
                    // arrives as 3.0.
                    result.put(key, map.getDouble(key));
                    break;
                case String:
                    result.put(key, map.getString(key));
                    break;
                case Map:
                    result.put(key, reactNativeMapToNativeMap(map.getMap(key)));
                    break;
                case Array:
                    result.put(key, reactNativeArrayToNativeList(map.getArray(key)));
                    break;
                // Null and any other type keep their key with a null value.
                default:
                    result.put(key, null);
                    break;
            }
        }
        return result;
    }

    static Object[] reactNativeArrayToNativeArray(ReadableArray array) {
        // Only the top level becomes an Object[]; nested arrays stay Lists.
        return reactNativeArrayToNativeList(array).toArray();
    }

    private static List<Object> reactNativeArrayToNativeList(ReadableArray array) {
        final List<Object> result = new ArrayList<>();
        // Each index is read by its own bridge type, in order, so the list keeps the array's
        // length and positions.
        for (int i = 0; i < array.size(); ++i) {
            switch (array.getType(i)) {
                case Boolean:
                    result.add(array.getBoolean(i));
                    break;
                case Number:
                    result.add(array.getDouble(i));
                    break;
                case String:
                    result.add(array.getString(i));
                    break;
                case Map:
                    result.add(reactNativeMapToNativeMap(array.getMap(i)));
                    break;
                case Array:
                    result.add(reactNativeArrayToNativeList(array.getArray(i)));
                    break;
                default:
                    result.add(null);
                    break;
            }
        }
        return result;
    }

    /**
     * The extras of createTransaction and its Sms and Bio forms.
     */
    static Map<String, Object> extractExtrasForTransaction(ReadableMap extras) {
        // Plain conversion: every key of extras is passed on unchanged.
        return reactNativeMapToNativeMap(extras);
    }

    /**
     * The params of getHistory and getUserHistory.
     */
    static Map<String, Object> extractFiltersForHistory(ReadableMap filters) {
        // Plain conversion: every key of filters is passed on unchanged.
        return reactNativeMapToNativeMap(filters);
    }

    /**
     * The params of getWalletConnectApiHistory.
     */
    static Map<String, Object> extractFiltersForApiHistory(ReadableMap filters) {
        // Plain conversion: every key of filters is passed on unchanged.
        return reactNativeMapToNativeMap(filters);
    }

    /**
     * The includeQuotes of getCurrencyPrice: outer key to inner key to rate. A null map gives an
     * empty map.
     */
    static Map<String, Map<String, Double>> extractApproximateRates(ReadableMap rates) {
        final Map<String, Map<String, Double>> result = new HashMap<>();
        if (rates == null) {
            return result;
        }
        final ReadableMapKeySetIterator iterator = rates.keySetIterator();
        while (iterator.hasNextKey()) {
            final String key = iterator.nextKey();
            // Each top-level value must itself be a map of numbers; {"a":{"b":2}} becomes
            // {"a":{"b":2.0}}.
            final ReadableMap innerRates = rates.getMap(key);
            final Map<String, Double> inner = new HashMap<>();
            final ReadableMapKeySetIterator innerIterator = innerRates.keySetIterator();
            while (innerIterator.hasNextKey()) {
                final String innerKey = innerIterator.nextKey();
                inner.put(innerKey, innerRates.getDouble(innerKey));
            }
            result.put(key, inner);
        }
        return result;
    }

    private static void put(WritableMap map, String key, Object value) {
        // The checks follow the kinds toBridgeValue can return, so the final else, the only kind
        // left, is a WritableMap.
        final Object bridgeValue = toBridgeValue(value);
        if (bridgeValue == null) {
            map.putNull(key);
        } else if (bridgeValue instanceof String) {
            map.putString(key, (String) bridgeValue);
        } else if (bridgeValue instanceof Boolean) {
            map.putBoolean(key, (Boolean) bridgeValue);
        } else if (bridgeValue instanceof Integer) {
            map.putInt(key, (Integer) bridgeValue);
        } else if (bridgeValue instanceof Double) {
            map.putDouble(key, (Double) bridgeValue);
        } else if (bridgeValue instanceof WritableArray) {
            map.putArray(key, (WritableArray) bridgeValue);
        } else {
            map.putMap(key, (WritableMap) bridgeValue);
        }
    }

    private static void push(WritableArray array, Object value) {
        // Same dispatch as put, for array elements.
        final Object bridgeValue = toBridgeValue(value);
        if (bridgeValue == null) {
            array.pushNull();
        } else if (bridgeValue instanceof String) {
            array.pushString((String) bridgeValue);
        } else if (bridgeValue instanceof Boolean) {
            array.pushBoolean((Boolean) bridgeValue);
        } else if (bridgeValue instanceof Integer) {
            array.pushInt((Integer) bridgeValue);
        } else if (bridgeValue instanceof Double) {
            array.pushDouble((Double) bridgeValue);
        } else if (bridgeValue instanceof WritableArray) {
            array.pushArray((WritableArray) bridgeValue);
        } else {
            array.pushMap((WritableMap) bridgeValue);
        }
    }

    /**
     * Gives null, a String, Boolean, Integer or Double, a WritableArray or a WritableMap.
     */
    private static Object toBridgeValue(Object value) {
        // Integer passes unchanged so ints stay ints; any other Number, such as Long 7 or a float,
        // becomes a double (7.0), which holds a long exactly only up to 2^53.
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Integer) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Checked before the array and object cases so an enum becomes one number, not a map of
        // its public fields.
        if (value instanceof Enum) {
            return enumToInt((Enum<?>) value);
        }
        // Collections go to arrays here; a Map falls through to objectToMap, which turns its
        // entries into keys.
        if (value.getClass().isArray() || value instanceof Collection) {
            return objectToArray(value);
        }
        return objectToMap(value);
    }

    private static int enumToInt(Enum<?> value) {
        try {
            // getValue is looked up on the declaring class so constants with their own bodies
            // still find it; its result is cast to Integer.
            return (Integer) value.getDeclaringClass().getMethod("getValue").invoke(value);
        } catch (NoSuchMethodException e) {
            // With no getValue the position is used: the third constant gives 2.
            return value.ordinal();
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
