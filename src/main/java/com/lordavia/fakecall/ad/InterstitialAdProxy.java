/*
 * Decides when interstitial ads and a buy-pro prompt appear, on top of an interstitial service
 * loaded by reflection. That service may implement the activity-bound or the standard interface,
 * and each forwarding method casts to the matching one. showAd and showLoadedAd first honour the
 * purchase flag and the ad-free expiry kept in the shared preferences. countAndShowAd keeps a
 * persisted counter so that an ad appears once every showInterval calls, choosing between those
 * two methods through AdServiceProxy.isPrestrain. showAdEveryNth keeps a separate in-memory
 * counter for the buy-pro dialog.
 */
package com.lordavia.fakecall.ad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.lordavia.PrankCalling.R;
import com.lordavia.ad.core.AdLog;
import com.lordavia.ad.core.IActivityInterstitialAd;
import com.lordavia.ad.core.IInterstitialAd;
import com.lordavia.ad.core.IStandardInterstitialAd;
import com.lordavia.fakecall.BaseActivity;
import com.lordavia.fakecall.BaseApplication;
import com.lordavia.fakecall.ProUtils;
import com.lordavia.fakecall.config.Constants;
import com.lordavia.fakecall.weight.TipDialog;

import java.lang.reflect.Constructor;

public class InterstitialAdProxy implements IInterstitialAd {
    private IInterstitialAd service;
    private Context context;
    private SharedPreferences prefs;
    private static InterstitialAdProxy instance = null;
    /**
     * In-memory counter for showAdEveryNth. The value -1 marks that the dialog has not yet been
     * shown in this process.
     */
    private int adCounter = -1;
    /**
     * Number of countAndShowAd calls per interstitial ad.
     */
    public static int showInterval = 6;

    private InterstitialAdProxy() {
        // The preferences come from the application context, so the instance can read them before
        // loadService runs.
        prefs = BaseApplication.getContext().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The service class must declare a constructor taking exactly (Context, String). If loading
     * fails, service stays null and every forwarding method does nothing.
     */
    public void loadService(Context context, String adUnitId) {
        this.context = context;
        try {
            String className;
            // The literals differ, so the else branch always picks the class.
            if("version_google_play_free".equals("version_xiaomi_free")){
                className = "com.lordavia.ad.service.xiaomi.InterstitialAdService";
            }else{
                className = "com.lordavia.ad.service.InterstitialAdService";
            }
            Class c = Class.forName(className);


            Constructor<?> constructor = c.getDeclaredConstructor(Context.class, String.class);
            constructor.setAccessible(true);
            service = (IInterstitialAd) constructor.newInstance(context, adUnitId);
        } catch (Exception e) {
            AdLog.log("InterstitialAd", "load InterstitialAdServiceImpl failed!", e);
        }
    }

    /**
     * 获取单例
     */
    public static final synchronized InterstitialAdProxy getInstance() {
        if (instance == null) {
            instance = new InterstitialAdProxy();
        }

        return instance;
    }

    public void initInterstitialAd() {
        if (service != null) {
            service.initInterstitialAd();
        }
    }

    public void onResume(Activity activity) {
        // Only activity-bound services receive resume events.
        if (service instanceof IActivityInterstitialAd) {
            ((IActivityInterstitialAd) service).onResume(activity);
        }
    }

    public void showAd(Activity act) {
        if (prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false)) {
            return;
        }

        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        // An unexpired ad-free period skips the ad. It is stored as a millisecond timestamp, and
        // -1 means none was set.
        if (noAdExpire != -1 && System.currentTimeMillis() < noAdExpire) {
            return;
        }

        if (service != null) {
            if (service instanceof IActivityInterstitialAd) {
                ((IActivityInterstitialAd) service).showAd(act);
            } else {
                // These literals differ, so this condition is always true and the standard service
                // is always asked to show.
                if (!"com.lordavia.PrankCalling".equals("com.lordavia.PrankCalling.pro")) {
                    ((IStandardInterstitialAd) service).showAd();
                }
            }
        }
    }

    private void showLoadedAd(Activity act) {
        if (prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false)) {
            return;
        }

        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        if (noAdExpire != -1 && System.currentTimeMillis() < noAdExpire) {
            return;
        }

        if (service != null) {
            if (service instanceof IActivityInterstitialAd) {
                // Activity-bound services need an Activity, so a null one skips the ad silently.
                if (act != null) {
                    ((IActivityInterstitialAd) service).showLoadedAd(act);
                }
            } else {
                ((IStandardInterstitialAd) service).showLoadedAd();
            }
        }
    }

    public void addAdListener(Activity activity, InterstitialAdListener interstitialAdListener) {
        if (service != null) {
            if (service instanceof IActivityInterstitialAd) {
                ((IActivityInterstitialAd) service).addAdListener(activity, interstitialAdListener);
            } else {
                ((IStandardInterstitialAd) service).registerInterstitialAdListener(interstitialAdListener);
            }
        }
    }

    public void removeAdListener(Activity activity, InterstitialAdListener interstitialAdListener) {
        if (service != null) {
            // The activity-bound form removes by Activity and ignores the listener argument.
            if (service instanceof IActivityInterstitialAd) {
                ((IActivityInterstitialAd) service).removeAdListener(activity);
            } else {
                ((IStandardInterstitialAd) service).removeInterstitialAdListener(interstitialAdListener);
            }
        }
    }

    /**
     * Set when the buy-pro dialog is shown and cleared by its dismiss listener, so showAdEveryNth
     * never opens a second dialog over the first.
     */
    private boolean isDialogShowing;

    public void showAdEveryNth(BaseActivity activity) {
        // Calls made while the dialog is open, or in the pro version, do not advance the counter.
        if (!BaseApplication.isProVersion() && !isDialogShowing) {
            // Trace: the first call shows the dialog and sets 0, then the else branch raises it to
            // 1. Calls two to six raise it to 6, and call seven shows the dialog again and resets
            // it to 1. The dialog therefore appears on calls 1, 7, 13 and so on, and the counter
            // advances even when showBuyProDialog returns early.
            if (adCounter == -1) {
                showBuyProDialog(activity);
                adCounter = 0;
            }
            if (adCounter >= 6) {
                showBuyProDialog(activity);
                adCounter = 1;
            } else {
                adCounter++;
            }
        }
    }

    public boolean isDialogShowing() {
        return isDialogShowing;
    }


    public void countAndShowAd(BaseActivity activity) {
        // The literals differ, so this block always runs.
        if (!"version_google_play_free".equals("version_xiaomi_free")) {
            // The count survives restarts because it lives in preferences. Starting from the
            // default 1, calls one to five store 2 through 6, and the sixth call finds 6, shows an
            // ad and stores 1, giving one ad per six calls.
            int count = prefs.getInt(Constants.KEY_INTERSTITIAL_COUNT, 1);
            SharedPreferences.Editor editor = prefs.edit();
            if (count >= InterstitialAdProxy.showInterval) {
                // When the ad service preloads, the already-loaded ad is shown; otherwise showAd
                // is used.
                if (AdServiceProxy.getInstance().isPrestrain()) {
                    showLoadedAd(activity);
                } else {
                    showAd(activity);
                }
                // The counter resets even when the ad itself was suppressed by a purchase or an
                // ad-free period.
                editor.putInt(Constants.KEY_INTERSTITIAL_COUNT, 1);
            } else {
                editor.putInt(Constants.KEY_INTERSTITIAL_COUNT, ++count);
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

    private void showBuyProDialog(BaseActivity activity) {
        // A destroyed activity cannot host a dialog, so nothing is shown and isDialogShowing stays
        // false.
        if (activity.destroyed) {
            return;
        }
        TipDialog dialog = new TipDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.go_buy_pro_tip);
        dialog.setPositiveButton(R.string.menu_goto_no_ads, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProUtils.goToNoAds(activity);
            }
        });
        dialog.setNegativeButton(R.string.no_thanks, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShowing = false;
            }
        });
        dialog.show();
        // The flag is set only after show has been called, and the dismiss listener clears it.
        isDialogShowing = true;
    }
}
