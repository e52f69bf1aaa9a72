// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

import android.view.View;

import com.lordavia.ad.core.model.AdSize;

public interface INativeAd {
    void addInitAd(AdSize adSize);

    View getAdView(AdSize adSize, NativeAdListener listener);

    interface NativeAdListener {
    }
}
