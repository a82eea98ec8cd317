/*
 * Wraps android.util.Log with debug, info and error helpers. The tag is a fixed default when none
 * is given, or the calling object's simple class name.
 */
package kr.co.belrivel.belrivel.common;

import android.util.Log;

public class Logger {

    public static void d(String msg) {
        Log.d("eland", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(Object obj, String msg) {
        Log.d(obj.getClass().getSimpleName(), msg);
    }

    public static void i(String msg) {
        Log.i("eland", msg);
    }

    /**
     * Index 1 skips the frame where the Throwable was made, so from e(tag, msg) it names the
     * caller of Logger.e, for example " at .onCreate(MainActivity.java:42)". Shallower traces give
     * an empty suffix.
     */
    public static String getTraceStr(Throwable e) {
        if (e.getStackTrace().length < 2) return "";
        StackTraceElement traceElement = e.getStackTrace()[1];
        return " at ." + traceElement.getMethodName() + "(" + traceElement.getFileName() + ":" + traceElement.getLineNumber() + ")";
    }

    /**
     * A null message logs nothing, not even the exception.
     */
    public static void e(String msg, Exception e) {
        if (msg != null) {
            Log.e("eland", msg, e);
        }
    }

    public static void e(String tag, String msg, Exception e) {
        if (msg != null) {
            Log.e(tag, msg, e);
        }
    }

    public static void e(String msg) {
        Log.e("eland", (msg == null ? "" : msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg + getTraceStr(new Throwable()));
    }

}
