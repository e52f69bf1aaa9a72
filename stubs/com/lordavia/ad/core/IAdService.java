// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

import android.app.Application;

public interface IAdService {
    void initService(Application application, String testId, Boolean isauto);

    boolean isPrestrain();
}
