// Stand-in for the ad library (not rebuilt here): only what the app's ad proxies use.
package com.lordavia.ad.core.model;

/**
 * An ad unit and the size, in dp, that its ads are shown at.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(String id, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
