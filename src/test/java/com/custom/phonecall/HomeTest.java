/*
 * Robolectric tests of the home screen: the theme rows, the use buttons, and the settings and exit
 * paths. Each test starts from Screens.launchHome, which waits for the app's theme load first. The
 * screens each step starts are read from the activity's shadow queue. Rows are fetched with
 * Screens.row, which scrolls before reading.
 */
package com.custom.phonecall;

import static com.custom.phonecall.Screens.nextStarted;
import static com.custom.phonecall.Screens.row;
import static com.custom.phonecall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.custom.phonecall.ads.InterstitialAdHelper;
import com.custom.phonecall.view.FinishActivity;
import com.custom.phonecall.view.SettingsActivity;
import com.custom.phonecall.view.load.MainActivity2;
import com.custom.phonecall.view.load.ThemeLookActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Tells which drawable resource a row's use button was built from, read through its
     * background's shadow.
     */
    private static int useImage(View row) {
        return shadowOf(row.findViewById(R.id.img_item_use).getBackground()).getCreatedFromResId();
    }

    @Test
    public void launcherShowsTheSixteenThemes() throws Exception {
        Activity home = Screens.launchHome();
        assertTrue(home instanceof MainActivity2);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.main_recyclerView);
        // One row per theme, and sixteen themes are loaded.
        assertEquals(16, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("DNA", text(first, R.id.img_item_name));
        assertEquals("Tony", text(first, R.id.img_item_caller_name));
        assertEquals("201-8747-5424", text(first, R.id.img_item_caller_number));
        // The first theme shows as chosen when nothing else has been selected.
        assertEquals(R.mipmap.ic_button_chosen, useImage(first));
        assertEquals("HeadLight", text(row(list, 15), R.id.img_item_name));
    }

    @Test
    public void useButtonSelectsThatThemeAloneAndRowOpensPreview() throws Exception {
        Activity home = Screens.launchHome();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.main_recyclerView);
        // Two use taps in turn; only the last must stay chosen.
        row(list, 2).findViewById(R.id.img_item_use).performClick();
        row(list, 13).findViewById(R.id.img_item_use).performClick();

        SharedPreferences use = home.getSharedPreferences("use", Context.MODE_PRIVATE);
        // The "use" preferences key each theme as item plus its 1-based position: row 13 is item14
        // and row 2 is item3.
        assertTrue(use.getBoolean("item14", false));
        // A default of true makes these asserts fail if the key is missing, so each key must be
        // stored as false.
        assertFalse(use.getBoolean("item3", true));
        assertFalse(use.getBoolean("item1", true));
        assertEquals(R.mipmap.ic_button_chosen, useImage(row(list, 13)));
        // A deselected row shows the finished-download image instead of the chosen one.
        assertEquals(R.mipmap.ic_button_download_finished, useImage(row(list, 2)));

        row(list, 13).performClick();
        Intent preview = nextStarted(home);
        assertEquals(ThemeLookActivity2.class.getName(), preview.getComponent().getClassName());
        // The row index passes unchanged as the preview's position; the default of -1 would show
        // that it was missing.
        assertEquals(13, preview.getIntExtra("position", -1));
    }

    @Test
    public void settingsAndExitPrompt() throws Exception {
        Activity home = Screens.launchHome();
        home.findViewById(R.id.main_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // A helper built here with a blank key and false also starts SettingsActivity.
        new InterstitialAdHelper(home, "").showAdAndStart(SettingsActivity.class, false);
        assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        home = Screens.launchHome();
        // Calls onKeyDown directly, since MainActivity2 handles back there.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent prompt = nextStarted(home);
        assertEquals(FinishActivity.class.getName(), prompt.getComponent().getClassName());

        Activity finish = Screens.start(prompt);
        finish.findViewById(R.id.activity_finish_cancel).performClick();
        // Cancel on the exit prompt starts the home screen again and closes the prompt.
        assertEquals(MainActivity2.class.getName(), nextStarted(finish).getComponent().getClassName());
        assertTrue(finish.isFinishing());

        finish = Screens.start(prompt);
        finish.findViewById(R.id.activity_finish_exit).performClick();
        assertTrue(finish.isFinishing());
        // Exit only finishes the prompt and starts nothing.
        assertEquals(null, nextStarted(finish));
    }
}
