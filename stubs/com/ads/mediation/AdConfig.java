/*
 * Stand-in for the ad mediation SDK, which no registry serves. It fills no ad: nothing is ever
 * loaded, so interstitials are skipped and no banner shows.
 */
package com.ads.mediation;

public class AdConfig {
    public static class Builder {
        public Builder setTypes(AdType... types) {
            return this;
        }

        public Builder setLayout(AdLayout layout) {
            return this;
        }

        public AdConfig build() {
            return new AdConfig();
        }
    }
}
