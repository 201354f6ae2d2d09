/*
 * Thin wrappers over android.util.Log that write every message under one fixed tag, each level
 * gated by its own flag.
 */
package com.ixvavia.common;

import android.util.Log;

public final class CustomLogger {

    /**
     * Compile-time constants: setting one to false lets the compiler drop that level's calls
     * entirely; all are true, so every level logs.
     */
    private static final boolean VERBOSE = true;
    private static final boolean DEBUG = true;
    private static final boolean INFO = true;
    private static final boolean WARN = true;
    private static final boolean ERROR = true;


    public static void e(String msg) 
    {
        if(ERROR)
            Log.e("Nirbhaya", msg);
    }

    public static void e(String msg, Throwable e) 
    {
        if(ERROR)
            Log.e("Nirbhaya", msg, e);
    }

	
    public static void d(String msg) 
    {
        if(DEBUG)
            Log.d("Nirbhaya", msg);
    }

    // Verbose logging...
    public static void v(String msg) 
    {
        if(VERBOSE)
            Log.v("Nirbhaya", msg);
    }

    // Warning logging....
    public static void w(String msg) 
    {
        if(WARN)
            Log.w("Nirbhaya", msg);
    }

    // Info logging
    public static void i(String msg) 
    {
        if(INFO)
            Log.i("Nirbhaya", msg);
    }
}
