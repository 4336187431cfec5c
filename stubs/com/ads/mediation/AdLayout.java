/*
 * Stand-in for the ad mediation SDK, which no registry serves. It fills no ad: nothing is ever
 * loaded, so interstitials are skipped and no banner shows.
 */
package com.ads.mediation;

public enum AdLayout {
    SMALL, MEDIUM, FULLSCREEN
}
