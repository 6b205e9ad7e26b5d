/*
 * Wraps android.util.Log, prefixing every tag and routing each level to the matching Log call,
 * with or without a throwable. Every level method checks isEnabled first, and since it returns
 * false, no message reaches Log; the error calls in the other classes therefore log nothing.
 */
package com.syverio.wallet.service.common;

import android.util.Log;

import com.syverio.wallet.service.BuildConfig;

import java.util.Locale;

public final class Logger {

    /**
     * Public and mutable: a new value changes the tag of every later message.
     */
    public static String prefix = "<SYVERIO>";

    public static String withTag(String tag) {
        // Formats with the default locale, joining prefix and tag with one space.
        return String.format(Locale.getDefault(), "%s %s", prefix, tag);
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isDebugBuild() {
        // Reads the build-time flag, unlike the other checks, which are fixed at false.
        return BuildConfig.DEBUG;
    }

    public static boolean isInfoEnabled() {
        return false;
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        if (!isEnabled())
            return;
        // The tag becomes the prefix plus a space plus the tag, e.g. "<SYVERIO> CryptoUtil".
        tag = withTag(tag);
        // Uses the overload that prints a stack trace only when a throwable is given.
        if (throwable != null) {
            Log.i(tag, msg, throwable);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (!isEnabled())
            return;
        tag = withTag(tag);
        if (throwable != null) {
            Log.d(tag, msg, throwable);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        if (!isEnabled())
            return;
        tag = withTag(tag);
        if (throwable != null) {
            Log.w(tag, msg, throwable);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (!isEnabled())
            return;
        tag = withTag(tag);
        if (throwable != null) {
            Log.e(tag, msg, throwable);
        } else {
            Log.e(tag, msg);
        }
    }
}
