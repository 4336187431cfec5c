/*
 * Stand-in for the ad mediation SDK, which no registry serves. It fills no ad: nothing is ever
 * loaded, so interstitials are skipped and no banner shows.
 */
package com.ads.mediation;

import android.content.Context;
import android.view.ViewGroup;

public class AdLoader2 {
    public void load(Context context, AdLoadCallback callback) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(ViewGroup container, AdEventListener listener) {
    }

    public void destroy() {
    }

    public static class Builder {
        public Builder setPlacementId(String placementId) {
            return this;
        }

        public Builder setConfig(AdConfig config) {
            return this;
        }

        public AdLoader2 build() {
            return new AdLoader2();
        }
    }
}
