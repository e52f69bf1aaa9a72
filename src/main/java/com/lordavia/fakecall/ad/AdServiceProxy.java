/*
 * Wraps an ad SDK service that is created by reflection, so this code never references that class
 * directly. loadService must run first. Until it succeeds, adService stays null, initService does
 * nothing and isPrestrain answers false. A single instance is shared through getInstance.
 */
package com.lordavia.fakecall.ad;

import android.app.Application;

import com.lordavia.ad.core.AdLog;
import com.lordavia.ad.core.IAdService;

import java.lang.reflect.Constructor;

public class AdServiceProxy implements IAdService {
    private IAdService adService;

    public void loadService(){
        try{
            String className;
            // The two literals differ, so this test is always false and the class named in the
            // else branch is the one loaded.
            if("version_google_play_free".equals("version_xiaomi_free")){
                className = "com.lordavia.ad.service.xiaomi.AdService";
            }else{
                className = "com.lordavia.ad.service.AdService";
            }
            Class c = Class.forName(className);

            Constructor<?> constructor = c.getDeclaredConstructor();
            // setAccessible lets a non-public no-argument constructor be used. Any failure lands
            // in the catch below and leaves adService as it was.
            constructor.setAccessible(true);
            adService = (IAdService) constructor.newInstance();
        }catch(Exception e){
            AdLog.log("AdService", "load InterstitialAdServiceImpl failed!", e);
        }
    }

    /**
     * 获取单例
     */
    public static final synchronized AdServiceProxy getInstance() {
        if (instance == null) {
            instance = new AdServiceProxy();
        }
        return instance;
    }

    private static AdServiceProxy instance = null;


    @Override
    public void initService(Application application, String testId, Boolean isauto) {
        if (adService != null) {
            adService.initService(application, testId, isauto);
        }
    }

    @Override
    public boolean isPrestrain() {
        if(adService!=null){
            // Without a service this answers false, which makes InterstitialAdProxy.countAndShowAd
            // take its showAd path.
            return adService.isPrestrain();
        }
        return false;
    }
}
