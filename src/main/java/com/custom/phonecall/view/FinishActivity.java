/*
 * Shows a screen with two text buttons, a banner ad and an interstitial ad helper; the ads are
 * built in onCreate and released in onDestroy. The cancel button passes MainActivity2 to the
 * interstitial helper's showAdAndStart. The exit button and the back key close this screen.
 */
package com.custom.phonecall.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.phonecall.R;
import com.custom.phonecall.ads.AdUnitIds;
import com.custom.phonecall.ads.BannerAdLoader;
import com.custom.phonecall.ads.InterstitialAdHelper;
import com.custom.phonecall.view.load.MainActivity2;

public class FinishActivity extends AppCompatActivity implements View.OnClickListener {
    TextView cancelButton;
    TextView exitButton;
    private final String innerAdKey = "mainInner";
    private BannerAdLoader bannerAd = null;
    private final String interstitialAdKey = "mainInt";
    private InterstitialAdHelper interstitialAd = null;

    /**
     * Needs the layout already set: before setContentView, findViewById returns null and the
     * setOnClickListener calls would throw.
     */
    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.activity_finish_cancel);
        exitButton = (TextView) findViewById(R.id.activity_finish_exit);
        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }


    /**
     * The banner takes its container from the layout, so onCreate calls this after setContentView.
     */
    protected void initAds() {
        interstitialAd = new InterstitialAdHelper(this, interstitialAdKey, true);
        bannerAd = new BannerAdLoader((ViewGroup) findViewById(R.id.activity_finish_banner_ads), innerAdKey, AdUnitIds.mediumBannerNativeConfig);
    }
    @Override
    public void onClick(View view) {
        // Both ids are wired in initViews; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.activity_finish_cancel:
                interstitialAd.showAdAndStart(MainActivity2.class, true);
                break;
            case R.id.activity_finish_exit:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        initAds();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each helper is destroyed once and then nulled, so a repeated pass through this method
        // skips it.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and skips super.onKeyDown, so the default back handling
        // is not started; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
