/*
 * Shows the themes as ViewPager pages. setupViews reads the starting index, then loadData sets the
 * layout, builds the pager over ThemeManager's list and turns to that index. The index comes from
 * MainActivity2's row positions.
 */
package com.custom.phonecall.view.load;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.custom.phonecall.MainActivity;
import com.custom.phonecall.R;
import com.custom.phonecall.ads.InterstitialAdHelper;
import com.custom.phonecall.theme.ThemesPagerAdapter;
import com.custom.phonecall.themes.ThemeManager;

/**
 * Theme preview: one page per theme, opened at the theme in extra "position" (the first when it
 * is absent).
 */
public class ThemeLookActivity2 extends MainActivity {
    private final String interstitialAdKey = "ThemeLookInt";
    private InterstitialAdHelper interstitialAd = null;

    private int position;

    @Override
    public void setupViews() {
        super.setupViews();
        // Kept in a field because the pager is only built later, in loadData.
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void loadData() {
        super.loadData();
        setContentView(R.layout.activity_theme_look);
        interstitialAd = new InterstitialAdHelper(this, interstitialAdKey, true);
        ViewPager pager = (ViewPager) findViewById(R.id.theme_look_viewpager);
        pager.setAdapter(new ThemesPagerAdapter(this, ThemeManager.getInstance().getThemes()));
        // Turns after the adapter is set, so the index refers to the pages just made.
        pager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * Back returns to the theme list through the ad helper.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interstitialAd.showAdAndStart(MainActivity2.class, true);
            // super is skipped for back, so the default handling does not also finish this screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
