// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

public interface IInterstitialAd {
    void initInterstitialAd();

    interface InterstitialAdListener {
        void onAdClosed();
    }
}
