// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core;

/**
 * A banner ad's view.
 */
public interface IBannerAdView {
}
