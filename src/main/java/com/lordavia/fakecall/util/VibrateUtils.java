/*
 * Thin helpers over the system vibrator service.
 */
package com.lordavia.fakecall.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {

    public static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Vibrates the off/on pattern once, or over and over from its start when repeat is set.
     */
    public static void vibrate(Vibrator vibrator, long[] pattern, boolean repeat) {
        // Repeat index 0 makes the pattern restart at its first element, and -1 plays it once. The
        // call screen asks for index 0 while ringing.
        vibrator.vibrate(pattern, repeat ? 0 : -1);
    }
}
