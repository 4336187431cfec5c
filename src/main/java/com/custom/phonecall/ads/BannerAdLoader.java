/*
 * Loads a mediated ad into a given container as soon as it is constructed, and shows it once
 * loading succeeds. When the ad opens or is clicked, it reports an impression or a click under the
 * placement passed to the constructor. The loader and the context are held only through weak
 * references, so each callback checks them for null before use. destroy() releases the loader and
 * may be called at any time after construction.
 */
package com.custom.phonecall.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.mediation.AdConfig;
import com.ads.mediation.AdEventListener;
import com.ads.mediation.AdEventTracker;
import com.ads.mediation.AdLoadCallback;
import com.ads.mediation.AdLoader2;
import com.ads.mediation.AdManager;
import com.ads.mediation.AdNetwork;
import com.ads.mediation.AdType;

import java.lang.ref.WeakReference;

public class BannerAdLoader {
    /**
     * Nothing in this class holds the loader strongly, so the garbage collector may clear this
     * reference; the null checks in the load callback and in destroy() cover that case.
     */
    private WeakReference<AdLoader2> bannerAd = null;
    /**
     * Read only in the load callback; if the context has been collected by then, the ad is not
     * shown.
     */
    private WeakReference<Context> contextRef = null;
    private String placement = "";

    /**
     * Starts loading right away, and container must be non-null because its context is read first.
     */
    public BannerAdLoader(final ViewGroup container, String placement, AdConfig config) {
        Context context = container.getContext();
        contextRef = new WeakReference<>(context);
        this.placement = placement;
        // When the ad manager isn't initialized, bannerAd stays null, no load happens, and
        // destroy() does nothing.
        if (!AdManager.isInitialized()) {
            return;
        }
        bannerAd = new WeakReference<>(new AdLoader2.Builder()
                .setPlacementId(placement)
                .setConfig(config)
                .build());
        if (bannerAd.get() != null) {
            bannerAd.get().load(context, new AdLoadCallback() {
                @Override
                public void onAdLoaded(AdNetwork adNetwork, AdType adType, Object adObj, Object... extra) {
                    super.onAdLoaded(adNetwork, adType, adObj, extra);
                    // Re-checked because the callback can arrive after destroy() has set bannerAd
                    // to null or after either referent was cleared.
                    if (bannerAd != null && bannerAd.get() != null
                            && contextRef != null && contextRef.get() != null) {
                        bannerAd.get().show(container, new AdEventListener() {
                            @Override
                            public void onAdOpened(AdNetwork adNetwork, AdType adType, String placementId, Object... extra) {
                                // Reports with the constructor's placement, not the placementId
                                // the callback supplies.
                                AdEventTracker.reportImpression(placement, adNetwork, adType);
                            }

                            @Override
                            public void onAdClicked(AdNetwork adNetwork, AdType adType, String placementId, Object... extra) {
                                AdEventTracker.reportClick(placement, adNetwork, adType);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sets the field to null, so a second call does nothing; if the referent was already cleared,
     * the field is left unchanged.
     */
    public void destroy() {
        if (bannerAd != null && bannerAd.get() != null) {
            bannerAd.get().destroy();
            bannerAd = null;
        }
    }
}
