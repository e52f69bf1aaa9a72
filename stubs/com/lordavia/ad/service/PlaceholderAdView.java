// Stand-in for the ad network's service (not rebuilt here): placeholders with the word "Ad".
package com.lordavia.ad.service;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lordavia.ad.core.IBannerAdView;

class PlaceholderAdView extends TextView implements IBannerAdView {

    PlaceholderAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFE082);
    }
}
