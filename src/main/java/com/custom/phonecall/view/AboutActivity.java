/*
 * Shows the app's version name on an about screen that carries a banner ad and an interstitial ad.
 * Both the on-screen back button and the hardware back key go through the interstitial helper,
 * which then opens SettingsActivity. The ads are built in onCreate right after the layout is set,
 * because the banner needs the about_banner_ads container from that layout. onDestroy releases
 * both helpers and clears the fields.
 */
package com.custom.phonecall.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.custom.phonecall.R;
import com.custom.phonecall.ads.AdUnitIds;
import com.custom.phonecall.ads.BannerAdLoader;
import com.custom.phonecall.ads.InterstitialAdHelper;

public class AboutActivity extends Activity {

    private TextView versionText;
    private ImageButton backButton;

    /**
     * Tags name this screen's ad placements to the helpers.
     */
    private final String bannerAdTag = "AboutInner";
    private BannerAdLoader bannerAd = null;

    private final String interstitialAdTag = "AboutInt";
    private InterstitialAdHelper interstitialAd = null;

    protected void initAds(){
        interstitialAd = new InterstitialAdHelper(this, interstitialAdTag, true);
        bannerAd = new BannerAdLoader((ViewGroup)findViewById(R.id.about_banner_ads), bannerAdTag, AdUnitIds.mediumBannerNativeConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Runs after setContentView so findViewById can reach the banner container.
        initAds();

        versionText = (TextView) findViewById(R.id.version_code);
        backButton = (ImageButton) findViewById(R.id.about_back);
        PackageInfo packageInfo;
        // If the package lookup fails, the version text keeps whatever the layout gives it.
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = packageInfo.versionName;
            versionText.setText(version);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialAd.showAdAndStart(SettingsActivity.class, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each helper is destroyed once and then nulled, so nothing holds the activity after it is
        // gone.
        if(null != interstitialAd){
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if(null != bannerAd){
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning false skips the default back handling, so the activity is not finished here;
        // leaving depends on showAdAndStart.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            interstitialAd.showAdAndStart(SettingsActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
