/*
 * Gates Android log calls on one static level: a, e, w, i and d each write only when the level
 * equals their own constant, while v writes at any level from V to A.
 */
package org.calnedor.fontwidgets;

import android.util.Log;

public class Logger
{
    public static final int V = 0;
    public static final int D = 1;
    public static final int I = 2;
    public static final int W = 3;
    public static final int E = 4;
    public static final int A = 5;

    /**
     * Starts at V, so by default only v calls reach the log.
     */
    private static int logLevel = V;

    public static void setLogLevel(int level)
    {
        // A value outside 0..5 is still stored after this warning, and then every method, v
        // included, writes nothing.
        if(level < 0 || level > A)
        {
            Log.w("Logger", "Logging disabled");
        }
        logLevel = level;
    }

    public static void a(String TAG, String msg)
    {
        if(logLevel == A)
        {
            Log.wtf(TAG, msg);
        }
    }

    public static void e(String TAG, String msg)
    {
        if(logLevel == E)
        {
            Log.e(TAG, msg);
        }
    }

    public static void w(String TAG, String msg)
    {
        if(logLevel == W)
        {
            Log.w(TAG, msg);
        }
    }

    public static void i(String TAG, String msg)
    {
        if(logLevel == I)
        {
            Log.i(TAG, msg);
        }
    }

    public static void d(String TAG, String msg)
    {
        if(logLevel == D)
        {
            Log.d(TAG, msg);
        }
    }

    public static void v(String TAG, String msg)
    {
        if(logLevel >= V && logLevel <= A)
        {
            Log.v(TAG, msg);
        }
    }
}
