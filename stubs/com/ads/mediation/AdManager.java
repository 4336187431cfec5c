/*
 * Stand-in for the ad mediation SDK, which no registry serves. It fills no ad: nothing is ever
 * loaded, so interstitials are skipped and no banner shows.
 */
package com.ads.mediation;

import android.content.Context;

public class AdManager {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static class Builder {
        public Builder init(Context context, boolean debug) {
            return this;
        }

        public Builder setAdmobAppId(String appId) {
            return this;
        }

        public Builder addAdUnit(AdPlatform platform, AdType type, AdLayout layout, int priority, String[] unitIds) {
            return this;
        }

        public Builder setMopubKey(String key) {
            return this;
        }

        public Builder setAnalyticsKey(String key) {
            return this;
        }

        public AdManager build() {
            initialized = true;
            return new AdManager();
        }
    }
}
