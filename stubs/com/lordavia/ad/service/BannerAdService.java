// Stand-in for the ad network's service (not rebuilt here): placeholders with the word "Ad".
package com.lordavia.ad.service;

import android.content.Context;

import com.lordavia.ad.core.IBannerAd;
import com.lordavia.ad.core.IBannerAdView;

public class BannerAdService implements IBannerAd {

    BannerAdService(Boolean inNetDirect, Context context) {
    }

    @Override
    public IBannerAdView createBannerAdView(Context context, BannerAdListener listener, String codeId) {
        return new PlaceholderAdView(context);
    }
}
