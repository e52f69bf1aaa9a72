// Stand-in for the ad network's service (not rebuilt here): placeholders with the word "Ad".
package com.lordavia.ad.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordavia.ad.core.INativeAd;
import com.lordavia.ad.core.model.AdSize;

import java.util.ArrayList;
import java.util.List;

public class NativeAdService implements INativeAd {
    private final List<AdSize> sizes = new ArrayList<>();
    private final Context context;

    NativeAdService(Boolean inNetDirect, Context context) {
        this.context = context;
    }

    @Override
    public void addInitAd(AdSize adSize) {
        sizes.add(adSize);
    }

    /**
     * A placeholder of the given size in dp, or null for a size that was never registered.
     */
    @Override
    public View getAdView(AdSize adSize, NativeAdListener listener) {
        if (!sizes.contains(adSize)) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        View view = new PlaceholderAdView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.getWidth() * density + 0.5f),
                (int) (adSize.getHeight() * density + 0.5f)));
        return view;
    }
}
