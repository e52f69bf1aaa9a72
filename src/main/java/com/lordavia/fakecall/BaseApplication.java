/*
 * Keeps the application context in a static field and starts every ad proxy when the process
 * begins. getContext and isProVersion rely on onCreate having run, because the field stays null
 * until then. Each service is loaded before it is initialised, and the interstitial proxy is
 * loaded before its ad is set up.
 */
package com.lordavia.fakecall;

import android.app.Application;
import android.content.Context;

import com.lordavia.fakecall.ad.AdServiceProxy;
import com.lordavia.fakecall.ad.BannerAdProxy;
import com.lordavia.fakecall.ad.InterstitialAdProxy;
import com.lordavia.fakecall.ad.NativeAdProxy;
import com.lordavia.fakecall.ad.SplashAdProxy;

public class BaseApplication extends Application {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * True only when the app runs as the pro package, which shows no ads and no buy prompt.
     */
    public static boolean isProVersion() {
        return "com.lordavia.PrankCalling.pro".equals(context.getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept first: InterstitialAdProxy reads its prefs through this context.
        context = getApplicationContext();

        //加载广告服务
        AdServiceProxy.getInstance().loadService();
        // The last argument, false, leaves preloading off, so isPrestrain reports false after a
        // normal start.
        AdServiceProxy.getInstance().initService(this, null, false);
        InterstitialAdProxy.getInstance().loadService(this, AD_UNIT_ID);
        InterstitialAdProxy.getInstance().initInterstitialAd();
        BannerAdProxy.getInstance().loadService(false, this);
        NativeAdProxy.getInstance().loadService(false, this);
        SplashAdProxy.getInstance().loadService(this, AD_UNIT_ID);
    }
}
