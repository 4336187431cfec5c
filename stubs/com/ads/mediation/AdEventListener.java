/*
 * Stand-in for the ad mediation SDK, which no registry serves. It fills no ad: nothing is ever
 * loaded, so interstitials are skipped and no banner shows.
 */
package com.ads.mediation;

public class AdEventListener {
    public void onAdOpened(AdNetwork adNetwork, AdType adType, String placementId, Object... extra) {
    }

    public void onAdClicked(AdNetwork adNetwork, AdType adType, String placementId, Object... extra) {
    }

    public void onAdClosed(AdNetwork adNetwork, AdType adType, String placementId, Object... extra) {
    }
}
