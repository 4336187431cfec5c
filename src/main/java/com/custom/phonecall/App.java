/*
 * Sets up the process when it starts: installs multidex support, loads themes on a worker thread,
 * records itself as the global instance, and builds the ad mediation setup with banner,
 * interstitial and native units for three ad platforms. Other code reaches it through getInstance,
 * and PreferenceHelper opens its preferences that way, so that lookup relies on onCreate having
 * stored the instance.
 */
package com.custom.phonecall;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.ads.mediation.AdLayout;
import com.ads.mediation.AdManager;
import com.ads.mediation.AdPlatform;
import com.ads.mediation.AdType;
import com.custom.phonecall.ads.AdUnitIds;
import com.custom.phonecall.themes.ThemeManager;

public class App extends Application {
    private static App instance;

    public App() {
    }

    public static App getInstance() {
        if (instance == null) {
            synchronized (App.class) {
                instance = new App();
            }
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Theme loading runs off the main thread, so onCreate does not wait for it. The worker
        // gets App.this directly rather than going through getInstance, because instance is only
        // set on the next statement.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThemeManager.getInstance().loadThemes(App.this);
            }
        }).start();
        instance = this;

        try {
            // Each addAdUnit call registers one platform, ad type and layout with an integer and a
            // list of unit ids. The whole chain is wrapped so that any failure, even an Error,
            // only prints a stack trace and app start continues.
            new AdManager.Builder()
                    .init(this, debug)
                    .setAdmobAppId("YOUR_ADMOB_APP_ID")
                    .addAdUnit(AdPlatform.ADMOB, AdType.BANNER, AdLayout.SMALL, 80, AdUnitIds.bannerAdUnitIds)
                    .addAdUnit(AdPlatform.ADMOB, AdType.BANNER, AdLayout.MEDIUM, 80, AdUnitIds.bannerAdUnitIds)
                    .addAdUnit(AdPlatform.ADMOB, AdType.INTERSTITIAL, AdLayout.FULLSCREEN, 80, AdUnitIds.interstitialAdUnitIds)
                    .addAdUnit(AdPlatform.ADMOB, AdType.NATIVE, AdLayout.SMALL, 85, AdUnitIds.emptyAdIds)
                    .addAdUnit(AdPlatform.ADMOB, AdType.NATIVE, AdLayout.MEDIUM, 85, AdUnitIds.emptyAdIds)
                    .addAdUnit(AdPlatform.FACEBOOK, AdType.BANNER, AdLayout.SMALL, 90, AdUnitIds.fbBannerIds)
                    .addAdUnit(AdPlatform.FACEBOOK, AdType.BANNER, AdLayout.MEDIUM, 90, AdUnitIds.fbNativeIds)
                    .addAdUnit(AdPlatform.FACEBOOK, AdType.INTERSTITIAL, AdLayout.FULLSCREEN, 90, AdUnitIds.fbNativeAdIds)
                    .addAdUnit(AdPlatform.FACEBOOK, AdType.NATIVE, AdLayout.SMALL, 95, AdUnitIds.fbInterstitialIds)
                    .addAdUnit(AdPlatform.FACEBOOK, AdType.NATIVE, AdLayout.MEDIUM, 95, AdUnitIds.fbNativeBannerIds)
                    .setMopubKey("YOUR_MOPUB_KEY")
                    .addAdUnit(AdPlatform.MOPUB, AdType.BANNER, AdLayout.SMALL, 70, AdUnitIds.mopubSmallBannerIds)
                    .addAdUnit(AdPlatform.MOPUB, AdType.BANNER, AdLayout.MEDIUM, 70, AdUnitIds.mopubMediumBannerIds)
                    .addAdUnit(AdPlatform.MOPUB, AdType.INTERSTITIAL, AdLayout.FULLSCREEN, 70, AdUnitIds.mopubInterstitialIds)
                    .addAdUnit(AdPlatform.MOPUB, AdType.NATIVE, AdLayout.SMALL, 75, AdUnitIds.mopubNativeIds)
                    .addAdUnit(AdPlatform.MOPUB, AdType.NATIVE, AdLayout.MEDIUM, 75, AdUnitIds.mopubNativeIds)
                    .setAnalyticsKey("YOUR_ANALYTICS_API_KEY")
                    .build();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to the ad manager's init, so the value it holds when onCreate runs is the one used.
     */
    public static boolean debug;
}
