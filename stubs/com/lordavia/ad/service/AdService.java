// Stand-in for the ad network's service (not rebuilt here): placeholders with the word "Ad".
package com.lordavia.ad.service;

import android.app.Application;

import com.lordavia.ad.core.IAdService;

public class AdService implements IAdService {
    private boolean prestrain;

    @Override
    public void initService(Application application, String testId, Boolean isauto) {
        prestrain = Boolean.TRUE.equals(isauto);
    }

    /**
     * Whether ads are loaded ahead, so that they are shown with showLoadedAd.
     */
    @Override
    public boolean isPrestrain() {
        return prestrain;
    }
}
