package com.custom.phonecall;

import static com.custom.phonecall.Screens.nextStarted;
import static com.custom.phonecall.Screens.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.custom.phonecall.util.PreferenceHelper;
import com.custom.phonecall.view.AboutActivity;
import com.custom.phonecall.view.ContactThemeActivity;
import com.custom.phonecall.view.ScreenService;
import com.custom.phonecall.view.SettingsActivity;
import com.custom.phonecall.view.load.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private static Activity openSettings() throws Exception {
        Activity home = Screens.launchHome();
        home.findViewById(R.id.main_settings).performClick();
        return Screens.start(nextStarted(home));
    }

    private static String started(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /** Turns the switch on and comes back from the overlay-permission page. */
    private static Activity grant(boolean granted) throws Exception {
        Activity settings = openSettings();
        Switch permission = (Switch) settings.findViewById(R.id.settings_permission_button);
        assertFalse(permission.isChecked());
        permission.setChecked(true);

        ShadowActivity shadow = shadowOf(settings);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS},
                shadow.getLastRequestedPermission().requestedPermissions);
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.intent.getAction());
        assertEquals("package:com.custom.phonecall", page.intent.getDataString());

        ShadowSettings.setCanDrawOverlays(granted);
        shadow.receiveResult(page.intent, Activity.RESULT_OK, null);
        assertEquals(granted, PreferenceHelper.getBoolean2("permission"));
        return settings;
    }

    @Test
    public void grantedOverlayPermissionStartsScreenService() throws Exception {
        Activity settings = grant(true);
        assertEquals(settings.getString(R.string.permission_success), ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void refusedOverlayPermissionIsStoredAsOff() throws Exception {
        Activity settings = grant(false);
        assertEquals(settings.getString(R.string.permission_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsRowsOpenTheirPages() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.settiing_share_ll).performClick();
        Intent share = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.custom.phonecall",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.settings_privacy_policy_ll).performClick();
        Intent policy = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://www.privacy-site.example/policy", policy.getDataString());
        settings.findViewById(R.id.settings_people_contacttheme_ll).performClick();
        assertEquals(ContactThemeActivity.class.getName(), started(settings));
        settings.findViewById(R.id.settings_back).performClick();
        assertEquals(MainActivity2.class.getName(), started(settings));
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(MainActivity2.class.getName(), started(settings));

        settings.findViewById(R.id.settings_about_ll).performClick();
        Activity about = Screens.start(nextStarted(settings));
        assertTrue(about instanceof AboutActivity);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(SettingsActivity.class.getName(), started(about));
    }

    @Test
    public void contactThemesAreListedAndTickedPairsRemoved() throws Exception {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("Ann", "DNA");
        pairs.put("Bob", "City");
        PreferenceHelper.putMap(RuntimeEnvironment.getApplication(), "theme", pairs);
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ContactThemeActivity.class));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.contact_theme_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        int ann = "Ann".equals(((TextView) row(list, 0).findViewById(R.id.contact_theme_item_people_name)).getText()) ? 0 : 1;
        assertEquals(pairs.get("Ann"), ((TextView) row(list, ann).findViewById(R.id.contact_theme_item_name)).getText());

        row(list, 1 - ann).performClick();
        assertEquals(screen.getString(R.string.click), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.contact_theme_edit).performClick();
        assertEquals(R.drawable.round_button_deep_blue,
                shadowOf(screen.findViewById(R.id.contact_theme_set).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row(list, ann).findViewById(R.id.contact_theme_item_avatar).getVisibility());
        assertEquals(R.mipmap.edit_gou, row(list, 1 - ann).findViewById(R.id.contact_theme_item_avatar).getTag());

        screen.findViewById(R.id.contact_theme_set).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("DNA", PreferenceHelper.<String, String>getMap(screen, "theme").get("Ann"));
        assertFalse(PreferenceHelper.<String, String>getMap(screen, "theme").containsKey("Bob"));
        screen.findViewById(R.id.contact_theme_set).performClick();
        assertEquals(screen.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyContactThemesHaveNothingToEdit() throws Exception {
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ContactThemeActivity.class));
        screen.findViewById(R.id.contact_theme_edit).performClick();
        assertEquals(screen.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.findViewById(R.id.contact_theme_set).performClick();
        assertEquals(screen.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }
}
