package com.custom.phonecall.util;

import android.util.Log;

public class TraceLog {

    static String fileName;
    static String methodName;
    static int lineNumber;

    public static synchronized void logError(String message) {
        // Index 0 of this trace is logError itself, so index 1 is the code that called it.
        captureCaller(new Throwable().getStackTrace());
        Log.e(fileName, formatMessage(message));
    }

    /**
     * Fills the shared static fields that formatMessage reads right after; the public log methods
     * are synchronized so that no other thread's call overwrites them in between. stackTrace[1]
     * must be the caller of the public log method.
     */
    private static void captureCaller(StackTraceElement[] stackTrace) {
        fileName = stackTrace[1].getFileName();
        methodName = stackTrace[1].getMethodName();
        lineNumber = stackTrace[1].getLineNumber();
    }

    public static synchronized void logDebug(String message) {
        captureCaller(new Throwable().getStackTrace());
        Log.d(fileName, formatMessage(message));
    }

    /**
     * Builds "method(File.java:line)message" with no space before the message, for example
     * "onCreate(MainActivity.java:42)started".
     */
    private static String formatMessage(String message) {
        return new StringBuffer()
                .append(methodName)
                .append("(")
                .append(fileName)
                .append(":")
                .append(lineNumber)
                .append(")")
                .append(message)
                .toString();
    }

}
