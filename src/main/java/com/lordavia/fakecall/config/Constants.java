/*
 * Names the shared preference file and the key of the interstitial call counter.
 */
package com.lordavia.fakecall.config;

public class Constants {
    public static final String PREFS_NAME = "fakecall_prefs";
    public static final String KEY_INTERSTITIAL_COUNT = "KEY_INTERSTITIAL_COUNT";
}
