// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

public interface IStandardInterstitialAd extends IInterstitialAd {
    void showAd();

    void showLoadedAd();

    void registerInterstitialAdListener(InterstitialAdListener listener);

    void removeInterstitialAdListener(InterstitialAdListener listener);
}
