// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

import android.util.Log;

public class AdLog {
    public static void log(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
