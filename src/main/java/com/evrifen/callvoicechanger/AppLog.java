/*
 * Sends info-level messages to the Android log under one fixed tag.
 */
package com.evrifen.callvoicechanger;

import android.util.Log;

public class AppLog
{
    private static final String APP_TAG = "AudioRecorder";

    public static int logString(String message)
    {
        return Log.i(APP_TAG, message);
    }

}
