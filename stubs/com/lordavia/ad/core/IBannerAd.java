// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

import android.content.Context;

public interface IBannerAd {
    IBannerAdView createBannerAdView(Context context, BannerAdListener listener, String codeId);

    interface BannerAdListener {
    }
}
