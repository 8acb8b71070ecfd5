/*
 * Static logging facade that formats a message and hands it to android.util.Log under the given
 * tag, but only when showLogs is true. Because the flag is a false constant, the varargs methods
 * log nothing.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.util.Log;

public final class Logger {

    /**
     * A compile-time constant, so every guarded Log call is dead code until this is set to true.
     */
    private final static boolean showLogs = false;

    /**
     * Example: formatLog("Cls", "D:", "a", 1) gives "D: > Cls  >>  a | 1 | ", with a trailing
     * separator after each object.
     */
    private static String formatLog(String clsName, String msg, Object... objs) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append(" > ");
        sb.append(clsName);
        sb.append("  >>  ");
        for (Object o : objs) {
            sb.append(o);
            sb.append(" | ");
        }
        return sb.toString();
    }

    public static void d(String clsName, String tag, Object... objs) {
        if (showLogs) {
            Log.d(tag, formatLog(clsName, "D:", objs));
        }
    }

    public static void e(String clsName, String tag, Object... objs) {
        if (showLogs) {
            Log.e(tag, formatLog(clsName, "E:", objs));
        }
    }

    public static void i(String clsName, String tag, Object... objs) {
        if (showLogs) {
            Log.i(tag, formatLog(clsName, "I:", objs));
        }
    }

    public static void v(String clsName, String tag, Object... objs) {
        if (showLogs) {
            Log.v(tag, formatLog(clsName, "V:", objs));
        }
    }

    public static void w(String clsName, String tag, Object... objs) {
        if (showLogs) {
            Log.w(tag, formatLog(clsName, "W:", objs));
        }
    }

    /**
     * A call whose only extra argument is an Exception binds to these overloads rather than the
     * varargs ones. Their bodies are empty, so such calls print nothing whatever showLogs says.
     */
    public static void d(String clsName, String tag, Exception e) {
    }

    public static void e(String clsName, String tag, Exception e) {
    }

    public static void i(String clsName, String tag, Exception e) {
    }

    public static void v(String clsName, String tag, Exception e) {
    }

    public static void w(String clsName, String tag, Exception e) {
    }

}
