/*
 * Builds the home screen in two steps. setupViews lays out the list and creates the ad helper,
 * then loadData fills the list from ThemeManager. setupViews must run first because loadData sets
 * the adapter on the list it found. Both the settings button and the back key go through the
 * interstitial helper to start the next screen.
 */
package com.custom.phonecall.view.load;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.custom.phonecall.MainActivity;
import com.custom.phonecall.R;
import com.custom.phonecall.ads.InterstitialAdHelper;
import com.custom.phonecall.bean.ThemesBean;
import com.custom.phonecall.theme.OnItemClickListener;
import com.custom.phonecall.theme.ThemesAdapter;
import com.custom.phonecall.themes.ThemeManager;
import com.custom.phonecall.view.FinishActivity;
import com.custom.phonecall.view.SettingsActivity;

import java.util.List;

/**
 * Home screen: the theme list. A row opens its preview, the settings button opens settings and
 * the back key opens the exit prompt.
 */
public class MainActivity2 extends MainActivity implements View.OnClickListener {
    private final String interstitialAdKey = "MainInt";
    private InterstitialAdHelper interstitialAd = null;

    private RecyclerView themeList;
    private List<ThemesBean> themes;

    @Override
    public void setupViews() {
        super.setupViews();
        setContentView(R.layout.activity_main2);
        // Created here because onClick and onKeyDown both call it without a null check; onDestroy
        // clears it.
        interstitialAd = new InterstitialAdHelper(this, interstitialAdKey, true);
        findViewById(R.id.main_settings).setOnClickListener(this);
        themeList = (RecyclerView) findViewById(R.id.main_recyclerView);
        themeList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void loadData() {
        super.loadData();
        ThemeManager manager = ThemeManager.getInstance();
        // App.onCreate loads the themes on its own thread as well. Whichever of the two loads runs
        // last, firstLoad is true then, so the videos are attached.
        synchronized (manager) {
            manager.setFirstLoad(true);
            // Row positions index this list, and ThemeLookActivity2 reads ThemeManager's list with
            // the same index, so both must hold the themes in the same order.
            themes = manager.loadThemes(this);
            manager.setFirstLoad(true);
        }
        ThemesAdapter adapter = new ThemesAdapter(this, themes);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(MainActivity2.this, ThemeLookActivity2.class);
                // The tapped row's index becomes the preview's starting page.
                intent.putExtra("position", position);
                startActivity(intent);
                // Finishing here means the home screen is rebuilt when the preview's back key
                // starts MainActivity2 again.
                finish();
            }
        });
        themeList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_settings) {
            interstitialAd.showAdAndStart(SettingsActivity.class, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the helper once and drops the reference.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * Back opens the exit prompt instead of just finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interstitialAd.showAdAndStart(FinishActivity.class, true);
            // super is skipped for back, so the default back handling does not also finish this
            // screen while the exit prompt starts.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
