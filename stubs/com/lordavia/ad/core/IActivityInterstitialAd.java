// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

import android.app.Activity;

/**
 * An interstitial that is shown on, and keeps its listener for, a given activity.
 */
public interface IActivityInterstitialAd extends IInterstitialAd {
    void onResume(Activity activity);

    void showAd(Activity activity);

    void showLoadedAd(Activity activity);

    void addAdListener(Activity activity, InterstitialAdListener listener);

    void removeAdListener(Activity activity);
}
