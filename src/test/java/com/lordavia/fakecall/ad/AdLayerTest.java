/*
 * Robolectric tests of the ad layer as the app starts it. Each test begins from fresh proxy
 * singletons and a rerun of BaseApplication.onCreate, then drives the proxies against a live
 * BaseActivity. Shown interstitials and prompts are seen as dialogs through ShadowDialog, and
 * counters and no-ad flags through the preference file named in Constants. The tests fix several
 * rules: an interstitial on every sixth counted call, with the count persisted, the preloading
 * switch, the bought and timed no-ad states, listener delivery, the buy-pro prompt cadence and
 * native ad sizing from screen width.
 */
package com.lordavia.fakecall.ad;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lordavia.PrankCalling.R;
import com.lordavia.ad.core.IInterstitialAd;
import com.lordavia.ad.core.ISplashAd;
import com.lordavia.fakecall.BaseActivity;
import com.lordavia.fakecall.BaseApplication;
import com.lordavia.fakecall.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * One hour in milliseconds, used to put the no-ad expiry an hour ahead of now or an hour
     * behind it.
     */
    private static final long HOUR = 3600 * 1000;

    private Application app;
    private SharedPreferences prefs;
    private BaseActivity activity;

    @Before
    public void setUp() {
        // restart must come first because it assigns app, which the preference lookup and the
        // activity build below both use.
        restart();
        prefs = app.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // setup() takes the activity through create, start and resume, so dialogs can attach to
        // its window.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * A new process: the proxies are made anew and the application starts again.
     */
    private void restart() {
        for (Class<?> proxy : new Class<?>[] {AdServiceProxy.class, InterstitialAdProxy.class,
                BannerAdProxy.class, NativeAdProxy.class, SplashAdProxy.class}) {
            // Clearing each static instance makes the next getInstance build a new proxy, as a new
            // process would. Every proxy class must therefore have a static field named instance.
            ReflectionHelpers.setStaticField(proxy, "instance", null);
        }
        app = RuntimeEnvironment.getApplication();
        // Running onCreate again loads the ad services into the new proxies. Preferences written
        // earlier in the test are kept, which theCountSurvivesARestart relies on.
        app.onCreate();
    }

    /**
     * Returns how many dialogs have been shown since the test began, not just during this batch,
     * so the assertions compare running totals.
     */
    private int countAndShow(int calls) {
        for (int i = 0; i < calls; i++) {
            InterstitialAdProxy.getInstance().countAndShowAd(activity);
        }
        return ShadowDialog.getShownDialogs().size();
    }

    /**
     * Idling the main looper runs any callbacks the dismissal queued, so listeners have fired
     * before the assertions read them.
     */
    private static void close(Dialog dialog) {
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartKeepsContextAndLoadsTheAdServices() {
        assertSame(app, BaseApplication.getContext());
        assertFalse(BaseApplication.isProVersion());
        assertFalse(AdServiceProxy.getInstance().isPrestrain());
        // showAd shows the interstitial at once without counting, and it appears as a dialog on
        // this activity.
        InterstitialAdProxy.getInstance().showAd(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void everySixthCallShowsAnInterstitial() {
        // Five calls store 6 and show nothing. The sixth call shows the ad and stores 1, and six
        // more calls bring the running total of dialogs to 2.
        assertEquals(0, countAndShow(5));
        assertEquals(6, prefs.getInt(Constants.KEY_INTERSTITIAL_COUNT, 0));
        assertEquals(1, countAndShow(1));
        assertEquals(1, prefs.getInt(Constants.KEY_INTERSTITIAL_COUNT, 0));
        assertEquals(2, countAndShow(6));
    }

    @Test
    public void theCountSurvivesARestart() {
        countAndShow(3);
        restart();
        // Three calls before the restart and three after make six, so the count comes back from
        // preferences and is not held in the proxy.
        assertEquals(0, countAndShow(2));
        assertEquals(1, countAndShow(1));
    }

    @Test
    public void preloadingShowsOnlyTheLoadedAd() {
        // With preloading switched on, the second round of six calls shows nothing new, and the
        // total stays at 1.
        AdServiceProxy.getInstance().initService(app, null, true);
        assertTrue(AdServiceProxy.getInstance().isPrestrain());
        assertEquals(1, countAndShow(6));
        assertEquals(1, countAndShow(6));
    }

    @Test
    public void boughtRemovalAndTheNoAdWindowBlockInterstitialAndBanner() {
        // commit writes synchronously, so the proxies see the flag on the very next call. A bought
        // removal blocks the sixth-call interstitial, and the banner comes back null.
        prefs.edit().putBoolean("KEY_IS_BUY_REMOVE_AD", true).commit();
        assertEquals(0, countAndShow(6));
        assertNull(BannerAdProxy.getInstance().createBannerAdView(activity, null, "banner"));

        // With the removal unbought, an expiry an hour ahead still blocks both ads. An expiry an
        // hour in the past lets them through again.
        prefs.edit().putBoolean("KEY_IS_BUY_REMOVE_AD", false)
                .putLong("KEY_NO_AD_EXPIRE", System.currentTimeMillis() + HOUR).commit();
        assertEquals(0, countAndShow(6));
        assertNull(BannerAdProxy.getInstance().createBannerAdView(activity, null, "banner"));

        prefs.edit().putLong("KEY_NO_AD_EXPIRE", System.currentTimeMillis() - HOUR).commit();
        assertEquals(1, countAndShow(6));
        assertNotNull(BannerAdProxy.getInstance().createBannerAdView(activity, null, "banner"));
    }

    @Test
    public void listenersAndResumeReachTheService() {
        final List<String> closed = new ArrayList<>();
        IInterstitialAd.InterstitialAdListener listener = new IInterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdClosed() {
                closed.add("closed");
            }
        };
        InterstitialAdProxy ads = InterstitialAdProxy.getInstance();
        // Listeners are registered per activity, and closing one shown ad must reach the listener
        // exactly once.
        ads.addAdListener(activity, listener);
        ads.showAd(activity);
        close(ShadowDialog.getLatestDialog());
        assertEquals(1, closed.size());

        // Once the listener is removed, the same close adds nothing, so the list keeps one entry.
        ads.removeAdListener(activity, listener);
        ads.showAd(activity);
        close(ShadowDialog.getLatestDialog());
        assertEquals(1, closed.size());

        // onResume is passed on to the interstitial service, whose only visible trace is log
        // output under the InterstitialAdService tag.
        ads.onResume(activity);
        assertFalse(ShadowLog.getLogsForTag("InterstitialAdService").isEmpty());
    }

    @Test
    public void buyProPromptShowsOnTheFirstThenEverySixthCall() {
        InterstitialAdProxy ads = InterstitialAdProxy.getInstance();
        // The very first call shows the buy-pro prompt, a TipDialog titled with the go_buy_pro_tip
        // string.
        ads.showAdEveryNth(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.go_buy_pro_tip),
                ((TextView) prompt.findViewById(R.id.tv_tip_title)).getText().toString());
        // The negative button only closes the prompt. Idling lets the dismissal finish, so the
        // proxy no longer reports a dialog showing.
        prompt.findViewById(R.id.btn_tip_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.isDialogShowing());

        // Calls two to six show nothing, and the seventh call overall brings the second prompt:
        // the first call, then every sixth after it.
        for (int i = 2; i <= 6; i++) {
            ads.showAdEveryNth(activity);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ads.showAdEveryNth(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noPromptOnADestroyedActivityOrOverAShowingOne() {
        // destroy() sets BaseActivity.destroyed, so no prompt appears for that activity.
        BaseActivity gone = Robolectric.buildActivity(BaseActivity.class).setup().destroy().get();
        InterstitialAdProxy.getInstance().showAdEveryNth(gone);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        restart();
        // Eight calls on a live activity show only one prompt. The first prompt is never closed,
        // so a later turn finds a dialog still showing and skips.
        for (int i = 0; i < 8; i++) {
            InterstitialAdProxy.getInstance().showAdEveryNth(activity);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void thePromptsButtonOpensTheStorePage() {
        InterstitialAdProxy.getInstance().showAdEveryNth(activity);
        // The positive button opens the pro store page, and the shared wrapper then closes the
        // prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_positive).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lordavia.PrankCalling.pro", store.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerIsTheServicesView() {
        // When ads are allowed, the banner proxy hands back the service's own view.
        assertTrue(BannerAdProxy.getInstance().createBannerAdView(activity, null, "banner") instanceof View);
    }

    @Test
    public void nativeSizesAndViewsFollowTheScreenAndTheNoAdRules() {
        float density = app.getResources().getDisplayMetrics().density;
        // Screen width in dp, rounded to the nearest whole dp by adding 0.5 before truncating.
        int screenDp = (int) (app.getResources().getDisplayMetrics().widthPixels / density + 0.5);
        NativeAdProxy ads = NativeAdProxy.getInstance();
        // The primary native size is 16 dp narrower than the screen and 80 dp high, and the fixed
        // size is 280 dp wide. A 360 dp screen gives 344 by 80.
        assertEquals(screenDp - 16, NativeAdProxy.primaryAdSize.getWidth());
        assertEquals(80, NativeAdProxy.primaryAdSize.getHeight());
        assertEquals(280, NativeAdProxy.fixedAdSize.getWidth());
        View view = ads.getAdView(NativeAdProxy.primaryAdSize, null);
        // The view's layout width is that dp width turned back into pixels and rounded. For
        // example, 344 dp at density 2 gives 688 px.
        assertEquals((int) ((screenDp - 16) * density + 0.5f), view.getLayoutParams().width);

        prefs.edit().putLong("KEY_NO_AD_EXPIRE", System.currentTimeMillis() + HOUR).commit();
        // The timed no-ad window hides only the primary size, and the fixed-size view is still
        // returned. A bought removal then hides the fixed size as well.
        assertNull(ads.getAdView(NativeAdProxy.primaryAdSize, null));
        assertNotNull(ads.getAdView(NativeAdProxy.fixedAdSize, null));

        prefs.edit().putBoolean("KEY_IS_BUY_REMOVE_AD", true).commit();
        assertNull(ads.getAdView(NativeAdProxy.fixedAdSize, null));
    }

    @Test
    public void nativeWidthIsKeptWithin280And1200() {
        // The screen width is clamped to 280 to 1200 dp before the 16 dp margin is taken off. 200
        // dp becomes 280, giving 264, and 1500 dp becomes 1200, giving 1184. restart makes the
        // sizes be worked out again for each new qualifier.
        RuntimeEnvironment.setQualifiers("w200dp");
        restart();
        assertEquals(264, NativeAdProxy.primaryAdSize.getWidth());
        RuntimeEnvironment.setQualifiers("w1500dp");
        restart();
        assertEquals(1184, NativeAdProxy.primaryAdSize.getWidth());
    }

    @Test
    public void splashTellsItsListenerThereIsNoService() {
        final List<String> errors = new ArrayList<>();
        // With no splash service, showSplashAd reports through onError with a fixed message
        // instead of showing anything. A null activity is accepted on this path.
        SplashAdProxy.getInstance().showSplashAd(null, new ISplashAd.SplashAdListener() {
            @Override
            public void onError(String message) {
                errors.add(message);
            }
        });
        assertEquals("no splash ad service", errors.get(0));
    }
}
