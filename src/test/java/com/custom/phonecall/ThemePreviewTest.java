/*
 * Robolectric tests of the theme preview pager, reached by tapping a home-screen row, and of how
 * its buttons and download broadcasts change app state. openPreview and page are the shared path:
 * start the preview for one theme position, then find the pager child that shows that theme. The
 * tests then check which views are visible, the toasts shown, the "use" and "theme" preferences,
 * the ThemeManager singleton's themes, and files under the external videos directory.
 */
package com.custom.phonecall;

import static com.custom.phonecall.Screens.layout;
import static com.custom.phonecall.Screens.nextStarted;
import static com.custom.phonecall.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.custom.phonecall.bean.IdNameBean;
import com.custom.phonecall.themes.ThemeManager;
import com.custom.phonecall.util.PreferenceHelper;
import com.custom.phonecall.view.SelectContactActivity;
import com.custom.phonecall.view.load.ThemeLookActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {
    /**
     * Directory the tests put video files in; the expected video URI and theme description are
     * this path plus the file name.
     */
    private final String videos = Environment.getExternalStorageDirectory().getAbsolutePath() + "/callscreen2019/";

    /** Taps row position on the home screen and starts the preview it asks for. */
    private static Activity openPreview(int position) throws Exception {
        // Clicking a row only records a started intent, so nextStarted takes it and Screens.start
        // brings up the preview it names.
        Activity home = Screens.launchHome();
        row((RecyclerView) home.findViewById(R.id.main_recyclerView), position).performClick();
        return Screens.start(nextStarted(home));
    }

    /** The pager page that shows the caller of theme position. */
    private static View page(Activity preview, int position) {
        ViewPager pager = (ViewPager) preview.findViewById(R.id.theme_look_viewpager);
        // Sets the pager item before layout, so the search below runs over pages laid out around
        // this position.
        pager.setCurrentItem(position);
        layout(pager.getRootView());
        String caller = ThemeManager.getInstance().getThemes().get(position).getCategory();
        // Children are matched by caller text, not by child index, since the index need not equal
        // the page position; the caller shown equals the theme's category.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.view_pager_item_caller_number)).getText().equals(caller)) {
                return page;
            }
        }
        // Reached when no laid-out child shows that caller.
        throw new AssertionError("no page for " + position);
    }

    @Test
    public void previewPlaysTheThemeVideoAndSwipesToTheNextStill() throws Exception {
        // The file for theme index 6 is named 7.mp4, one above the index; the extra "notes" file
        // sits in the same directory and must not stop the video being found.
        new File(videos).mkdirs();
        new File(videos + "7.mp4").createNewFile();
        new File(videos + "notes").createNewFile();
        Activity preview = openPreview(6);
        assertEquals(6, ((ViewPager) preview.findViewById(R.id.theme_look_viewpager)).getCurrentItem());

        View video = page(preview, 6);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.view_pager_item_iv).getVisibility());
        VideoView playing = (VideoView) video.findViewById(R.id.video_view);
        assertEquals(videos + "7.mp4", shadowOf(playing).getVideoURIString());
        // start does nothing, so the prepared callback can run without real playback.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public void start() {
            }
        };
        // Prepared, then rendering start, is the order after which the video's background is
        // expected to be transparent.
        shadowOf(playing).getOnPreparedListener().onPrepared(player);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) playing.getBackground()).getColor());

        // Theme 7 has no file named 8.mp4, so its page shows the image and hides the video.
        View still = page(preview, 7);
        assertEquals(View.GONE, still.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, still.findViewById(R.id.view_pager_item_iv).getVisibility());
    }

    @Test
    public void useButtonSetsThemeOnceThenSaysItIsSet() throws Exception {
        Activity preview = openPreview(4);
        View use = page(preview, 4).findViewById(R.id.view_pager_item_use);
        use.performClick();
        assertEquals(preview.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // Theme index 4 is stored under key "item5", one above the index; "item1" is read with
        // default true, so it must have been written false.
        assertTrue(preview.getSharedPreferences("use", Context.MODE_PRIVATE).getBoolean("item5", false));
        assertFalse(preview.getSharedPreferences("use", Context.MODE_PRIVATE).getBoolean("item1", true));

        // A second tap on an already-used theme gives the have_setted toast, and the theme is
        // still marked selected.
        use.performClick();
        assertEquals(preview.getString(R.string.have_setted), ShadowToast.getTextOfLatestToast());
        assertTrue(ThemeManager.getInstance().getThemes().get(4).isSelected());
    }

    @Test
    public void contactButtonAssignsTheThemeToContacts() throws Exception {
        FakeContacts.install().add(1, "Ann", "555-0101", null).add(2, "Bob", "555-0102", null)
                .add(3, "Cid", "555-0103", null);
        Activity preview = openPreview(6);
        page(preview, 6).findViewById(R.id.view_pager_item_contact).performClick();
        Intent select = nextStarted(preview);
        assertEquals(SelectContactActivity.class.getName(), select.getComponent().getClassName());

        Activity contacts = Screens.start(select);
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.select_contact_recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Bob", ((TextView) row(list, 1).findViewById(R.id.contact_item_name)).getText());
        // Each tap ticks the row and stores contact name to theme name, so all three contacts map
        // to "CoolMan", theme 6's name.
        for (int i = 0; i < 3; i++) {
            row(list, i).performClick();
            assertEquals(R.mipmap.select_contacts_gou, row(list, i).findViewById(R.id.contact_item_select).getTag());
        }
        Map<String, String> stored = PreferenceHelper.getMap(contacts, "theme");
        assertEquals(3, stored.size());
        assertEquals("CoolMan", stored.get("Cid"));

        // Tapping a ticked row again unticks it and removes that name from the map.
        row(list, 0).performClick();
        assertEquals(R.mipmap.select_contacts_gou_2, row(list, 0).findViewById(R.id.contact_item_select).getTag());
        assertFalse(PreferenceHelper.<String, String>getMap(contacts, "theme").containsKey("Ann"));

        // Back on the contact list starts ThemeLookActivity2.
        contacts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ThemeLookActivity2.class.getName(), nextStarted(contacts).getComponent().getClassName());

        // The list activity is still usable after back; tapping Cid removes him, leaving only Bob
        // on CoolMan.
        row(list, 2).performClick();
        assertEquals(Collections.singletonMap("Bob", "CoolMan"), PreferenceHelper.getMap(contacts, "theme"));
        // Theme 9 is "Mountain"; assigning Bob there replaces his CoolMan entry, as the map holds
        // one theme per name.
        page(preview, 9).findViewById(R.id.view_pager_item_contact).performClick();
        Intent mountain = nextStarted(preview);
        row((RecyclerView) Screens.start(mountain).findViewById(R.id.select_contact_recyclerView), 1).performClick();
        assertEquals(Collections.singletonMap("Bob", "Mountain"), PreferenceHelper.getMap(contacts, "theme"));
        // A fresh list for Mountain shows Bob ticked; one for the CoolMan intent now shows him
        // unticked.
        assertEquals(R.mipmap.select_contacts_gou, tick(mountain, 1));
        assertEquals(R.mipmap.select_contacts_gou_2, tick(select, 1));
    }

    /** The check mark on row i of the contact list that select opens. */
    private static Object tick(Intent select, int i) throws Exception {
        // Starts a new list activity from the intent, so the tick reflects the stored map rather
        // than the state of an older screen.
        RecyclerView list = (RecyclerView) Screens.start(select).findViewById(R.id.select_contact_recyclerView);
        return row(list, i).findViewById(R.id.contact_item_select).getTag();
    }

    @Test
    public void finishedDownloadPointsItsThemeAtTheVideo() throws Exception {
        Screens.launchHome();
        IdNameBean download = new IdNameBean();
        download.setId(42);
        // The download with id 42 is named themes/7.mp4; only its file name is expected in the
        // theme description, under the videos directory.
        download.setName("themes/7.mp4");
        ThemeManager.getInstance().setDownloads(new ArrayList<>(Collections.singletonList(download)));
        Context app = RuntimeEnvironment.getApplication();

        // Id 41 matches no download, so theme 6's description stays null; idling the main looper
        // lets the broadcast be handled before each check.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 41L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ThemeManager.getInstance().getThemes().get(6).getDescription());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(videos + "7.mp4", ThemeManager.getInstance().getThemes().get(6).getDescription());
    }
}
