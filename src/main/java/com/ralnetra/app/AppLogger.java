/*
 * Static logging facade whose level methods all have empty bodies, so every call is discarded.
 * buildMessage prefixes a message with the class and method found two frames up the stack.
 */
package com.ralnetra.app;

public class AppLogger {
    protected static final String TAG = "csp";

    private AppLogger() {

    }

    public static void v(String message) {
    }

    public static void v(String message, Throwable th) {
    }

    public static void d(String message) {
    }

    public static void d(String message, Throwable th) {
    }

    public static void i(String message) {
    }

    public static void i(String message, Throwable th) {
    }

    public static void e(String message) {
    }

    public static void w(String message) {
    }

    public static void w(String message, Throwable th) {
    }

    public static void w(Throwable th) {
    }

    public static void e(String message, Throwable th) {
    }

    protected static String buildMessage(String msg) {
        // Index 0 is buildMessage, and index 1 is its caller, such as a level method; index 2 is
        // whoever called that method.
        final StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
    }
}
