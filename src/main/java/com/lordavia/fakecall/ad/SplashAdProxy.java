/*
 * Holds an optional splash ad service and forwards splash requests to it. loadService creates the
 * service only inside a branch whose condition compares two different literals, so that branch is
 * never taken. splashService therefore stays null, and showSplashAd reports an error to its
 * listener instead of showing an ad.
 */
package com.lordavia.fakecall.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lordavia.ad.core.ISplashAd;

import java.lang.reflect.Constructor;

public class SplashAdProxy implements ISplashAd {
    private ISplashAd splashService;
    private Context context;

    private SplashAdProxy() {
    }

    /**
     * 加载广告服务
     */
    public void loadService(Context context, String adUnitId) {
        try {
            // The Context is stored before any reflection, so it is kept even if loading fails.
            this.context = context;
                String className;
                // Two distinct literals never compare equal, so this block does not run.
                if ("version_google_play_free".equals("version_xiaomi_free")) {
                    className = "com.lordavia.ad.service.xiaomi.SplashAdService";
                    Class c = Class.forName(className);

                    Constructor<?> constructor = c.getDeclaredConstructor(Context.class, String.class);
                    constructor.setAccessible(true);
                    splashService = (ISplashAd) constructor.newInstance(context, adUnitId);
                }

        } catch (Exception e) {
            Log.w("InterstitialAd", "load InterstitialAdServiceImpl failed!", e);
        }
    }

    /**
     * 获取单例
     */
    public static final synchronized SplashAdProxy getInstance() {
        if (instance == null) {
            instance = new SplashAdProxy();
        }

        return instance;
    }

    private static SplashAdProxy instance = null;

    @Override
    public void showSplashAd(ViewGroup container, SplashAdListener listener) {
        if (splashService == null) {
            // With a null listener the missing service goes unreported.
            if (listener != null) {
                listener.onError("no splash ad service");
            }
        } else {
            splashService.showSplashAd(container, listener);
        }
    }
}
