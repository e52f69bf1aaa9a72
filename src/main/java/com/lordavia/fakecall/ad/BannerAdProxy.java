/*
 * Forwards banner creation to a banner service loaded by reflection, after checking the ad-removal
 * settings stored in SharedPreferences. Callers take the single instance from getInstance, call
 * loadService once with the network flag and a Context, then ask it for views. A null view means
 * no banner should be shown, whether because of a purchase, an unexpired ad-free period or a
 * missing service.
 */
package com.lordavia.fakecall.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordavia.ad.core.IBannerAd;
import com.lordavia.ad.core.IBannerAdView;
import com.lordavia.fakecall.config.Constants;

import java.lang.reflect.Constructor;

public class BannerAdProxy implements IBannerAd {
    private IBannerAd bannerService;

    private BannerAdProxy() {
    }

    /**
     * 加载广告服务
     */
    public void loadService(boolean inNetDirect, Context context) {
        try {
            String className;
            // The literals differ, so this test is always false and the else branch picks the
            // class.
            if("version_google_play_free".equals("version_xiaomi_free")){
                className = "com.lordavia.ad.service.xiaomi.BannerAdService";
            }else{
                className = "com.lordavia.ad.service.BannerAdService";
            }
            Class c = Class.forName(className);


            // The service class must declare a constructor taking exactly (Boolean, Context), and
            // the primitive inNetDirect is boxed to match. If this fails, bannerService stays null
            // and createBannerAdView returns null.
            Constructor<?> constructor = c.getDeclaredConstructor(Boolean.class, Context.class);
            constructor.setAccessible(true);
            bannerService = (IBannerAd) constructor.newInstance(inNetDirect, context);

        } catch (Exception e) {
            Log.w("FaceBookNativeAd", "load FacebookNativeAdService failed!", e);
        }
    }

    /**
     * 获取单例
     */
    public static final synchronized BannerAdProxy getInstance() {
        if (instance == null) {
            instance = new BannerAdProxy();
        }

        return instance;
    }

    private static BannerAdProxy instance = null;

    @Override
    public IBannerAdView createBannerAdView(Context context, BannerAdListener listener, String codeId) {
        IBannerAdView adView = null;
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // A purchased ad removal suppresses banners permanently.
        if (prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false)) {
            return null;
        }

        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        // -1 means no ad-free period was stored. Otherwise banners come back once the clock
        // reaches the stored millisecond timestamp, so an expiry one hour ahead returns null until
        // that hour has passed.
        if (noAdExpire == -1 || System.currentTimeMillis() >= noAdExpire) {
            if(!"version_google_play_free".equals("version_xiaomi_free")){
                //非小米通道
            }
            if (bannerService != null) {
                adView = bannerService.createBannerAdView(context, listener, codeId);
            }
        }
        return adView;
    }

}
