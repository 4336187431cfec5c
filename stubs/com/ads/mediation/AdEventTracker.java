/*
 * Stand-in for the ad mediation SDK, which no registry serves. It fills no ad: nothing is ever
 * loaded, so interstitials are skipped and no banner shows.
 */
package com.ads.mediation;

public class AdEventTracker {
    public static void reportImpression(String placementId, AdNetwork adNetwork, AdType adType) {
    }

    public static void reportClick(String placementId, AdNetwork adNetwork, AdType adType) {
    }
}
