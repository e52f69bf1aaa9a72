// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

import android.view.ViewGroup;

public interface ISplashAd {
    void showSplashAd(ViewGroup container, SplashAdListener listener);

    interface SplashAdListener {
        void onError(String message);
    }
}
