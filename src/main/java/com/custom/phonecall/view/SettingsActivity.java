/*
 * Settings screen with a switch that turns the call screen on or off. Its rows open the contact
 * theme screen, a share chooser, a privacy policy page and the about screen, and screen navigation
 * goes through the interstitial helper. Turning the switch on stores isOpen, may request contact
 * and phone permissions, and starts ScreenService, first sending the user to the overlay
 * permission page where that is needed. onActivityResult records under the permission flag whether
 * overlay drawing was granted and starts the service when it was. initViews reads that flag to set
 * the switch.
 */
package com.custom.phonecall.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.custom.phonecall.R;
import com.custom.phonecall.ads.AdUnitIds;
import com.custom.phonecall.ads.BannerAdLoader;
import com.custom.phonecall.ads.InterstitialAdHelper;
import com.custom.phonecall.themes.ThemeManager;
import com.custom.phonecall.util.PreferenceHelper;
import com.custom.phonecall.util.ToastUtil;
import com.custom.phonecall.util.TraceLog;
import com.custom.phonecall.view.load.MainActivity2;

public class SettingsActivity extends Activity implements View.OnClickListener{
    private RelativeLayout peopleThemeLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout privacyPolicyLayout;
    private RelativeLayout aboutLayout;
    private ImageButton backButton;

    private Switch permissionSwitch;

    private final String innerAdKey = "SettingInner";
    private BannerAdLoader bannerAd = null;

    private final String interstitialAdKey = "SettingInt";
    private InterstitialAdHelper interstitialAd = null;

    /**
     * Request code shared by startActivityForResult in startScreenService and the check in
     * onActivityResult.
     */
    public static int REQUEST_OVERLAY_PERMISSION = 1234;

    /**
     * Filled in onCreate from the package name, before any share click can read it.
     */
    String shareText = "";

    private void initViews() {
        // Needs the layout set; onCreate calls setContentView before this.
        backButton = (ImageButton) findViewById(R.id.settings_back);
        permissionSwitch = (Switch) findViewById(R.id.settings_permission_button);
        peopleThemeLayout = (RelativeLayout) findViewById(R.id.settings_people_contacttheme_ll);
        shareLayout = (RelativeLayout) findViewById(R.id.settiing_share_ll);
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.settings_privacy_policy_ll);
        aboutLayout = (RelativeLayout) findViewById(R.id.settings_about_ll);


        backButton.setOnClickListener(this);
        peopleThemeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        // getBoolean returns a Boolean that can be null. It is checked for null first so unboxing
        // cannot throw, and null counts as off. A call screen turned off shows the switch off.
        if (PreferenceHelper.getBoolean("permission") != null && PreferenceHelper.getBoolean("permission")
                && ThemeManager.getInstance().isCallScreenOpen(this)) {
            permissionSwitch.setChecked(true);
        } else {
            permissionSwitch.setChecked(false);
            ToastUtil.showToast(this, R.string.permission_granted);
        }

        // Attached after the initial setChecked above, so that call does not fire it. From here on
        // every toggle, programmatic ones included, writes isOpen.
        permissionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ScreenService opens the overlay only while this is stored as true.
                getSharedPreferences("phoneState", MODE_PRIVATE).edit().putBoolean("isOpen", isChecked).commit();
                if (isChecked) {
                    ToastUtil.showToast(SettingsActivity.this, R.string.enabled);
                    // Only acts while the flag is false; getBoolean reads a never-set flag as
                    // false too.
                    if (PreferenceHelper.getBoolean("permission") != null && !PreferenceHelper.getBoolean("permission")) {
                        // Runtime permissions exist from API 23. Only READ_CONTACTS is checked,
                        // but all three permissions are requested (answer and decline need
                        // ANSWER_PHONE_CALLS). startScreenService runs without waiting for the
                        // user's answer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS}, 1);
                        }
                        startScreenService();
                    }
                }else {
                    ToastUtil.showToast(SettingsActivity.this, R.string.disabled);
                }

            }
        });
    }

    /**
     * From API 23, drawing overlays needs the user's grant. Without it, this opens the system
     * overlay permission page for this package and leaves starting the service to
     * onActivityResult. With the grant, or below API 23, ScreenService starts at once. This method
     * never writes the permission flag, so a direct start leaves it as it was.
     */
    private void startScreenService(){
        TraceLog.logDebug("sdk = " + Build.VERSION.SDK_INT + " m = " + Build.VERSION_CODES.M);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)){
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
            }else {
                Intent intent = new Intent(this, ScreenService.class);
                startService(intent);
            }
        }else {
            Intent intent = new Intent(this, ScreenService.class);
            startService(intent);
        }
    }


    /**
     * Called after setContentView because the banner looks up setting_banner_ads in the layout.
     */
    protected void initAds() {
        interstitialAd = new InterstitialAdHelper(this, interstitialAdKey, true);
        bannerAd = new BannerAdLoader((ViewGroup) findViewById(R.id.setting_banner_ads), innerAdKey, AdUnitIds.mediumBannerNativeConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is ignored; canDrawOverlays is checked again because it reflects the
        // actual grant, whatever the user did on that page.
        if (requestCode == REQUEST_OVERLAY_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (!Settings.canDrawOverlays(this)) {
                // A false flag makes initViews show the switch off the next time this screen
                // opens.
                PreferenceHelper.putBoolean("permission", false);
                ToastUtil.showToast(this, R.string.permission_failed);
            } else {
                PreferenceHelper.putBoolean("permission", true);
                ToastUtil.showToast(this, R.string.permission_success);
                Intent intent = new Intent(this, ScreenService.class);
                startService(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_back:
                interstitialAd.showAdAndStart(MainActivity2.class, true);
                break;
            case R.id.settings_people_contacttheme_ll:
                interstitialAd.showAdAndStart(ContactThemeActivity.class, true);
                break;
            // An ACTION_SEND text/plain body is wrapped in a chooser so the user picks the
            // receiving app.
            case R.id.settiing_share_ll:
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                Intent shareIntent = Intent.createChooser(textIntent, "Share");
                startActivity(shareIntent);
                break;
            case R.id.settings_privacy_policy_ll:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri policyUri = Uri.parse("http://www.privacy-site.example/policy");
                intent.setData(policyUri);
                startActivity(intent);
                break;
            case R.id.settings_about_ll:
                interstitialAd.showAdAndStart(AboutActivity.class, true);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes first because initAds and initViews both look up views in the
        // layout.
        setContentView(R.layout.activity_settings);
        shareText = "https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName;
        initAds();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each helper is destroyed once and then nulled, so a repeated pass skips it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the back button and skips super.onKeyDown, so the default back
        // handling is not started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interstitialAd.showAdAndStart(MainActivity2.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
