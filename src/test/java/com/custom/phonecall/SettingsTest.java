/*
 * Robolectric tests of the settings screen and the contact-theme screen. Settings is reached
 * through the home screen's settings button. grant drives the permission switch through the
 * runtime permission request and the overlay-permission page, and returns the screen with the
 * result stored. Ringing is simulated on the shadow TelephonyManager, and started screens,
 * services and toasts are read from Robolectric's shadows. Contact themes are seeded through
 * PreferenceHelper's "theme" map of contact name to theme name.
 */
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
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.custom.phonecall.util.PreferenceHelper;
import com.custom.phonecall.view.AboutActivity;
import com.custom.phonecall.view.ContactThemeActivity;
import com.custom.phonecall.view.OverLayActivity;
import com.custom.phonecall.view.ScreenService;
import com.custom.phonecall.view.SettingsActivity;
import com.custom.phonecall.view.load.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A single back key-down event shared by the tests that call onKeyDown directly.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private static Activity openSettings() throws Exception {
        Activity home = Screens.launchHome();
        home.findViewById(R.id.main_settings).performClick();
        return Screens.start(nextStarted(home));
    }

    private static String started(Activity activity) {
        // The class name of the next started intent; it throws a NullPointerException when nothing
        // was started.
        return nextStarted(activity).getComponent().getClassName();
    }

    /** Turns the switch on and comes back from the overlay-permission page. */
    private static Activity grant(boolean granted) throws Exception {
        Activity settings = openSettings();
        Switch permission = (Switch) settings.findViewById(R.id.settings_permission_button);
        // The switch starts off, since no permission is stored in a fresh test.
        assertFalse(permission.isChecked());
        // Turning the switch on both requests the runtime permissions and opens the
        // overlay-permission page for this package.
        permission.setChecked(true);

        ShadowActivity shadow = shadowOf(settings);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ANSWER_PHONE_CALLS},
                shadow.getLastRequestedPermission().requestedPermissions);
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.intent.getAction());
        assertEquals("package:com.custom.phonecall", page.intent.getDataString());

        // Sets what Settings.canDrawOverlays will report before the page's result comes back,
        // since the stored value follows it.
        ShadowSettings.setCanDrawOverlays(granted);
        // Hands the page's result back to the screen, which then stores the overlay permission
        // under "permission".
        shadow.receiveResult(page.intent, Activity.RESULT_OK, null);
        assertEquals(granted, PreferenceHelper.getBoolean("permission"));
        return settings;
    }

    @Test
    public void grantedOverlayPermissionStartsScreenService() throws Exception {
        Activity settings = grant(true);
        // A granted permission shows the success toast and starts ScreenService.
        assertEquals(settings.getString(R.string.permission_success), ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenService.class.getName(), service.getComponent().getClassName());
    }

    /** Rings the phone and tells whether the call screen opened. */
    private static boolean rings() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Clears screens started earlier, so only this ring's result is read.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555-0101");
        // Ringing and then going idle at once is enough, because ScreenService starts the overlay
        // on the ringing change itself.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && OverLayActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void switchTurnsTheCallScreenOffAndOnAgain() throws Exception {
        Activity settings = grant(true);
        // Created by hand, since a started service only queues an intent under Robolectric.
        Robolectric.buildService(ScreenService.class).create();
        ((Switch) settings.findViewById(R.id.settings_permission_button)).setChecked(false);
        // With the switch off, ringing opens no overlay.
        assertFalse(rings());

        // A freshly started settings screen shows the switch off, read from the stored setting.
        settings = Screens.start(new Intent(settings, SettingsActivity.class));
        Switch permission = (Switch) settings.findViewById(R.id.settings_permission_button);
        assertFalse(permission.isChecked());
        permission.setChecked(true);
        // Turning it on again makes the next ring open the overlay, without the permission page
        // having to return a second time.
        assertTrue(rings());
    }

    @Test
    public void refusedOverlayPermissionIsStoredAsOff() throws Exception {
        Activity settings = grant(false);
        // A refused permission shows the failure toast, and grant has already checked that false
        // was stored.
        assertEquals(settings.getString(R.string.permission_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsRowsOpenTheirPages() throws Exception {
        Activity settings = openSettings();
        // Share wraps a text intent in a chooser, and the inner intent's text is the app's store
        // page address.
        settings.findViewById(R.id.settiing_share_ll).performClick();
        Intent share = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.custom.phonecall",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // The privacy policy row opens the policy address in a viewer.
        settings.findViewById(R.id.settings_privacy_policy_ll).performClick();
        Intent policy = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://www.privacy-site.example/policy", policy.getDataString());
        // The contact-theme row opens ContactThemeActivity.
        settings.findViewById(R.id.settings_people_contacttheme_ll).performClick();
        assertEquals(ContactThemeActivity.class.getName(), started(settings));
        // The back button and the back key both start MainActivity2.
        settings.findViewById(R.id.settings_back).performClick();
        assertEquals(MainActivity2.class.getName(), started(settings));
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(MainActivity2.class.getName(), started(settings));

        settings.findViewById(R.id.settings_about_ll).performClick();
        Activity about = Screens.start(nextStarted(settings));
        assertTrue(about instanceof AboutActivity);
        // About shows the version name, 1.0.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // Back from About returns by starting SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), started(about));
    }

    /** The contact-theme row of name. */
    private static View pair(RecyclerView list, String name) {
        // Scans rows from 0 until one shows the name; with no such row it throws once row finds no
        // holder past the end.
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.contact_theme_item_people_name)).getText().toString())) {
                return row;
            }
        }
    }

    @Test
    public void contactThemesAreListedAndTickedPairsRemoved() throws Exception {
        // Three contacts mapped to themes; the stored map is the only source of the screen's rows.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("Ann", "DNA");
        pairs.put("Bob", "City");
        pairs.put("Cid", "Cloud");
        PreferenceHelper.putMap(RuntimeEnvironment.getApplication(), "theme", pairs);
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ContactThemeActivity.class));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.contact_theme_recyclerView);
        // One row per stored pair.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(pairs.get("Ann"), ((TextView) pair(list, "Ann").findViewById(R.id.contact_theme_item_name)).getText());

        // Tapping a row outside edit mode shows a hint toast.
        pair(list, "Bob").performClick();
        assertEquals(screen.getString(R.string.click), ShadowToast.getTextOfLatestToast());
        View edit = screen.findViewById(R.id.contact_theme_edit);
        // Entering edit mode switches the set button to the deep-blue background and shows each
        // row's tick image.
        edit.performClick();
        assertEquals(R.drawable.round_button_deep_blue,
                shadowOf(screen.findViewById(R.id.contact_theme_set).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, pair(list, "Ann").findViewById(R.id.contact_theme_item_avatar).getVisibility());
        // The row tapped before edit mode already carries edit_gou, the image the ticked rows
        // carry before they are removed.
        assertEquals(R.mipmap.edit_gou, pair(list, "Bob").findViewById(R.id.contact_theme_item_avatar).getTag());

        // Two taps leave a row at edit_gou_2 while one tap gives edit_gou. Leaving and re-entering
        // edit mode keeps these marks.
        pair(list, "Cid").performClick();
        pair(list, "Cid").performClick();
        pair(list, "Ann").performClick();
        edit.performClick();
        edit.performClick();
        assertEquals(R.mipmap.edit_gou, pair(list, "Ann").findViewById(R.id.contact_theme_item_avatar).getTag());
        assertEquals(R.mipmap.edit_gou, pair(list, "Bob").findViewById(R.id.contact_theme_item_avatar).getTag());
        assertEquals(R.mipmap.edit_gou_2, pair(list, "Cid").findViewById(R.id.contact_theme_item_avatar).getTag());

        // Set removes the edit_gou rows from both the list and the stored map, leaving only the
        // row whose two taps cancelled out.
        screen.findViewById(R.id.contact_theme_set).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cid", ((TextView) row(list, 0).findViewById(R.id.contact_theme_item_people_name)).getText());
        assertEquals(Collections.singletonMap("Cid", "Cloud"), PreferenceHelper.getMap(screen, "theme"));
        // With no row ticked, a second set only shows the no-data toast.
        screen.findViewById(R.id.contact_theme_set).performClick();
        assertEquals(screen.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyContactThemesHaveNothingToEdit() throws Exception {
        // No "theme" map is stored, so the list is empty.
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ContactThemeActivity.class));
        screen.findViewById(R.id.contact_theme_edit).performClick();
        assertEquals(screen.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        // Resets the toast record, so the last assert can only pass on a new toast from set.
        ShadowToast.reset();
        screen.findViewById(R.id.contact_theme_set).performClick();
        assertEquals(screen.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }
}
