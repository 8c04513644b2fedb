/*
 * Sends every ad message to the Android debug log under the caller's tag.
 */
package com.zenbevio.www.util;

import android.util.Log;

public class AdLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
