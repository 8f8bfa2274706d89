package com.tellefen;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the default handler that
 * was there before, so the app still stops as Android stops it.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionHandler(Activity activity) {
        this.activity = activity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // onCreate installs a new one each time: skip the earlier one so the chain does not grow.
        previous = (current instanceof ExceptionHandler) ? ((ExceptionHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(activity.getClass().getSimpleName(), "Uncaught exception in thread " + thread.getName(), throwable);
        if (previous != null)
            previous.uncaughtException(thread, throwable);
    }
}
