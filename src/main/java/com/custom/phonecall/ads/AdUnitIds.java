/*
 * Holds the ad ids, grouped by ad network and format, and prebuilt AdConfig objects that pair one
 * or more AdType values with an AdLayout. Callers read the public static fields directly;
 * InterstitialAdHelper, for example, passes fullscreenInterstitialConfig to every loader it
 * builds. None of the fields is final, so any caller can replace an array or config at runtime.
 * Every reader shares the same array objects, so a change to an element is seen by all users.
 */
package com.custom.phonecall.ads;

import com.ads.mediation.AdConfig;
import com.ads.mediation.AdLayout;
import com.ads.mediation.AdType;

public class AdUnitIds {
    public static String[] bannerAdUnitIds = new String[]{
                    "YOUR_ADMOB_UNIT_ID_1",
                    "YOUR_ADMOB_UNIT_ID_2",
                    "YOUR_ADMOB_UNIT_ID_3"
    };

    public static String[] interstitialAdUnitIds = new String[]{
            "YOUR_ADMOB_UNIT_ID_4",
            "YOUR_ADMOB_UNIT_ID_5",
            "YOUR_ADMOB_UNIT_ID_6"
    };

    /**
     * A zero-length array for callers that must pass an id list but should try no ids.
     */
    public static String[] emptyAdIds = new String[]{};
    public static String[] fbBannerIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_1",
            "YOUR_FB_PLACEMENT_ID_2"
    };

    public static String[] fbNativeIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_3",
            "YOUR_FB_PLACEMENT_ID_4"
    };

    public static String[] fbNativeAdIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_5",
            "YOUR_FB_PLACEMENT_ID_6",
            "YOUR_FB_PLACEMENT_ID_7",
            "YOUR_FB_PLACEMENT_ID_8",
            "YOUR_FB_PLACEMENT_ID_9"
    };

    public static String[] fbInterstitialIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_10",
            "YOUR_FB_PLACEMENT_ID_11"
    };

    /**
     * The trailing comma is legal Java and adds no element, so this array has one entry.
     */
    public static String[] fbNativeBannerIds = new String[]{
            "YOUR_FB_PLACEMENT_ID_12",
    };

    public static String[] mopubSmallBannerIds = new String[]{
            "YOUR_NATIVE_SLOT_ID_1"
    };
    public static String[] mopubMediumBannerIds = new String[] {
            "YOUR_NATIVE_SLOT_ID_2"
    };
    public static String[] mopubInterstitialIds = new String[] {
            "YOUR_NATIVE_SLOT_ID_3"
    };
    public static String[] mopubNativeIds = new String[] {
            "YOUR_NATIVE_SLOT_ID_4"
    };

    /**
     * Each config is built once, when the class is loaded, and the same instance is shared by
     * every caller.
     */
    public static AdConfig smallBannerConfig = new AdConfig.Builder().setTypes(AdType.BANNER)
            .setLayout(AdLayout.SMALL).build();
    public static AdConfig mediumBannerConfig = new AdConfig.Builder().setTypes(AdType.BANNER)
            .setLayout(AdLayout.MEDIUM).build();

    public static AdConfig smallNativeConfig = new AdConfig.Builder().setTypes(AdType.NATIVE)
            .setLayout(AdLayout.SMALL).build();
    public static AdConfig mediumNativeConfig = new AdConfig.Builder().setTypes(AdType.NATIVE)
            .setLayout(AdLayout.MEDIUM).build();

    /**
     * Lists both BANNER and NATIVE for a single layout, unlike the single-type configs above.
     */
    public static AdConfig smallBannerNativeConfig = new AdConfig.Builder().setTypes(AdType.BANNER, AdType.NATIVE)
            .setLayout(AdLayout.SMALL).build();
    public static AdConfig mediumBannerNativeConfig = new AdConfig.Builder().setTypes(AdType.BANNER, AdType.NATIVE)
            .setLayout(AdLayout.MEDIUM).build();

    public static AdConfig fullscreenInterstitialConfig = new AdConfig.Builder().setTypes(AdType.INTERSTITIAL)
            .setLayout(AdLayout.FULLSCREEN).build();
}
