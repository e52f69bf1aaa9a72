// Stand-in for the ad network's service (not rebuilt here): placeholders with the word "Ad".
package com.lordavia.ad.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lordavia.ad.core.AdLog;
import com.lordavia.ad.core.IActivityInterstitialAd;

import java.util.Map;
import java.util.WeakHashMap;

public class InterstitialAdService implements IActivityInterstitialAd {
    private final Map<Activity, InterstitialAdListener> listeners = new WeakHashMap<>();
    private boolean loaded;

    InterstitialAdService(Context context, String adUnitId) {
    }

    @Override
    public void initInterstitialAd() {
        loaded = true;
    }

    @Override
    public void onResume(Activity activity) {
        AdLog.log("InterstitialAdService", "resumed " + activity.getLocalClassName(), null);
    }

    /**
     * Shows the ad over the activity; closing it tells that activity's listener.
     */
    @Override
    public void showAd(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Ad")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InterstitialAdListener listener = listeners.get(activity);
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                }).show();
    }

    /**
     * Shows the ad that initInterstitialAd loaded, once; nothing when none is loaded.
     */
    @Override
    public void showLoadedAd(Activity activity) {
        if (loaded) {
            loaded = false;
            showAd(activity);
        }
    }

    @Override
    public void addAdListener(Activity activity, InterstitialAdListener listener) {
        listeners.put(activity, listener);
    }

    @Override
    public void removeAdListener(Activity activity) {
        listeners.remove(activity);
    }
}
