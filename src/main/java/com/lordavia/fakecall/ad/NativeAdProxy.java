/*
 * Supplies native ad views from a service loaded by reflection and prepares two shared ad sizes
 * for it. loadService stores the Context, builds the service and then always calls initAdSizes.
 * initAdSizes computes a screen-based size and a fixed 280-wide size, publishes them in static
 * fields and asks the service to preload both. getAdView relies on the stored Context and applies
 * the purchase and ad-free checks, except that the fixed size ignores the ad-free period.
 */
package com.lordavia.fakecall.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.lordavia.PrankCalling.R;
import com.lordavia.ad.core.INativeAd;
import com.lordavia.ad.core.model.AdSize;
import com.lordavia.fakecall.config.Constants;

import java.lang.reflect.Constructor;

public class NativeAdProxy implements INativeAd {
    private INativeAd nativeService;
    private Context context;

    private NativeAdProxy() {
    }

    /**
     * 加载广告服务
     */
    public void loadService(boolean inNetDirect, Context context) {
        // This must be set before getAdView runs, because getAdView reads preferences through it.
        this.context = context;
        try {
            String className;
            // The literals differ, so the else branch always picks the class.
            if("version_google_play_free".equals("version_xiaomi_free")){
                className = "com.lordavia.ad.service.xiaomi.NativeAdService";
            }else{
                className = "com.lordavia.ad.service.NativeAdService";
            }
            Class c = Class.forName(className);


            Constructor<?> constructor = c.getDeclaredConstructor(Boolean.class, Context.class);
            constructor.setAccessible(true);
            nativeService = (INativeAd) constructor.newInstance(inNetDirect, context);

        } catch (Exception e) {
            Log.w("LordaviaNativeAd", "load FacebookNativeAdService failed!", e);
        }

        // This runs outside the try, so the sizes are computed even when the service failed to
        // load; addInitAd then skips the preload.
        initAdSizes(context);
    }

    /**
     * 获取单例
     */
    public static final synchronized NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }

        return instance;
    }

    private static NativeAdProxy instance = null;

    /**
     * These sizes are shared with callers and stay null until loadService has run.
     */
    public static AdSize primaryAdSize;
    public static AdSize fixedAdSize;
    public static AdSize defaultAdSize;


    @Override
    public void addInitAd(AdSize adSize) {
        if (nativeService != null) {
            nativeService.addInitAd(adSize);
        }
    }

    @Override
    public View getAdView(AdSize adSize, NativeAdListener listener) {
        View adView = null;

        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false)) {
            return null;
        }

        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        // fixedAdSize is compared by reference, so only that exact object bypasses the ad-free
        // expiry. The purchase check above still applies to it.
        if (fixedAdSize == adSize || noAdExpire == -1 || System.currentTimeMillis() >= noAdExpire) {
            if (nativeService != null) {
                adView = nativeService.getAdView(adSize, listener);
            }
        }

        return adView;
    }

    private void initAdSizes(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int MAX_WIDTH = 1200;
        int height = 80;

        int defaultWidth;
        // The literals differ, so the else branch is always taken.
        if ("version_google_play_free".equals("version_xiaomi_free")) {
            defaultWidth = outMetrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.list_ad_margin);
        } else {
            // Converts the screen width to dp with rounding: 1080 px at density 3.0 gives 360.5,
            // which truncates to 360.
            defaultWidth = (int) (outMetrics.widthPixels / outMetrics.density + 0.5);
            if (defaultWidth < 280) {
                defaultWidth = 280; // 最小宽度
            }
            if (defaultWidth > MAX_WIDTH) {
                defaultWidth = MAX_WIDTH;
            }
            // The width is clamped to 280..1200 and then reduced by 16. So 1080 px at 3.0 yields
            // 344, and a 720 px screen at 3.0 (240 dp) yields 264.
            defaultWidth -= 16;
        }
        primaryAdSize = new AdSize("ca-app-pub-0000000000000000/0000000000", defaultWidth, height);
        // defaultAdSize and primaryAdSize name the same object.
        defaultAdSize = primaryAdSize;
        addInitAd(primaryAdSize);
        fixedAdSize = new AdSize("ca-app-pub-0000000000000000/0000000000", 280, height);
        addInitAd(fixedAdSize);
    }
}
