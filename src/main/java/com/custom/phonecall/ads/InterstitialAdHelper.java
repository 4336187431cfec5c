/*
 * Shows a fullscreen interstitial before opening another activity, or opens the activity directly
 * when no loaded ad can be shown. The constructor can start loading the ad at once. Later,
 * showAdAndStart either shows the ad and starts the activity when the ad closes, or starts the
 * activity straight away. Starting any activity destroys the ad, so each helper shows at most one
 * ad. The calling activity is held weakly and checked before each use.
 */
package com.custom.phonecall.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ads.mediation.AdEventListener;
import com.ads.mediation.AdEventTracker;
import com.ads.mediation.AdLoader2;
import com.ads.mediation.AdManager;
import com.ads.mediation.AdNetwork;
import com.ads.mediation.AdType;

import java.lang.ref.WeakReference;

public class InterstitialAdHelper {
    WeakReference<Activity> activityRef = null;
    AdLoader2 interstitialAd = null;
    String adUnitId = "";

    /**
     * Same as the three-argument constructor with preload set to true.
     */
    public InterstitialAdHelper(Activity activity, String adUnitId) {
        this(activity, adUnitId, true);
    }

    public InterstitialAdHelper (Activity activity, String adUnitId, boolean preload) {
        this.activityRef = new WeakReference<>(activity);
        // An empty id or a null activity leaves the helper with no ad.
        if (TextUtils.isEmpty(adUnitId) || activity == null) {
            return;
        }
        this.adUnitId = adUnitId;

        // With preload off or the manager not ready, interstitialAd stays null and showAdAndStart
        // starts the activity without an ad; nothing here loads the ad later.
        if (!preload || !AdManager.isInitialized()) {
            return;
        }

        this.interstitialAd = new AdLoader2.Builder()
                .setPlacementId(adUnitId)
                .setConfig(AdUnitIds.fullscreenInterstitialConfig).build();
        if (interstitialAd != null) {
            // No load callback is passed, so readiness is checked later through isLoaded() in
            // showAdAndStart.
            interstitialAd.load(activity, null);
        }
    }

    /**
     * destroy() runs after every start, so a later showAdAndStart finds interstitialAd null and
     * only starts the activity.
     */
    private void startIntent(Activity activity, Intent intent, boolean finishSelf) {
        activity.startActivity(intent);
        if (finishSelf) {
            activity.finish();
        }

        destroy();
    }

    /**
     * The bundle is optional; with null, the intent carries no extras.
     */
    private void startActivityWithExtras(Activity activity, Class<? extends Activity> activityClass, Bundle bundle, boolean finishSelf) {
        Intent intent = new Intent(activity, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startIntent(activity, intent, finishSelf);
    }

    private void startActivity(Activity activity, Class<? extends Activity> activityClass, boolean finishSelf) {
        startActivityWithExtras(activity, activityClass, null, finishSelf);
    }

    /**
     * Clears the field after destroying the ad, so repeated calls are harmless.
     */
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * The activity is captured once here and reused in onAdClosed, so the start always comes from
     * that same activity. While an ad is shown, the start waits until the listener reports the
     * close.
     */
    public void showAdAndStart(final Class<? extends Activity> activityClass, final boolean finishSelf) {
        final Activity activity = activityRef.get();

        // If the activity is finishing or destroyed, the ad is skipped and only the activity is
        // started. Without an activity nothing is started.
        if (interstitialAd != null && interstitialAd.isLoaded() && activity != null
                && !activity.isDestroyed() && !activity.isFinishing()) {
            // Passes no container, since the ad is fullscreen.
            interstitialAd.show(null, new AdEventListener() {
                @Override
                public void onAdOpened(AdNetwork adNetwork, AdType adType, String placementId, Object... extra) {
                    // Reports under the stored adUnitId rather than the callback's placementId.
                    AdEventTracker.reportImpression(adUnitId, adNetwork, adType);
                }

                @Override
                public void onAdClicked(AdNetwork adNetwork, AdType adType, String placementId, Object... extra) {
                    AdEventTracker.reportClick(adUnitId, adNetwork, adType);
                }

                @Override
                public void onAdClosed(AdNetwork adNetwork, AdType adType, String placementId, Object... extra) {
                    startActivity(activity, activityClass, finishSelf);
                }
            });
        } else if (activity != null) {
            startActivity(activity, activityClass, finishSelf);
        }
    }
}
