package com.lordavia.fakecall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ProUtils {

    /**
     * Opens the store page of the pro version, which has no ads.
     */
    public static void goToNoAds(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.lordavia.PrankCalling.pro")));
    }
}
