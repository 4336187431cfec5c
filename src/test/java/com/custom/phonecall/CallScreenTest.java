/*
 * Robolectric tests of the incoming-call path. setUp installs one fake contact with a photo,
 * starts ScreenService and waits for the app's theme loads. Each test then changes the shadow
 * telephony state and follows the screens it starts. RecordingTelecom replaces TelecomManager, so
 * answer and end requests are checked in the order it records them.
 */
package com.custom.phonecall;

import static com.custom.phonecall.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.phonecall.themes.ThemeManager;
import com.custom.phonecall.util.PreferenceHelper;
import com.custom.phonecall.view.BlackActivity;
import com.custom.phonecall.view.CallBackActivity;
import com.custom.phonecall.view.OverLayActivity;
import com.custom.phonecall.view.ScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTelecom.class)
public class CallScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

    @Before
    public void setUp() throws Exception {
        // The list is static and shared by every test, so it is emptied before each one.
        RecordingTelecom.asked.clear();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A photo 7 pixels wide lets the overlay test check the avatar's width, and so see the
        // contact photo rather than a default.
        Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        // The number is stored with dashes; a ring from 5550101 matches it only because lookups
        // compare numbers loosely.
        FakeContacts.install().add(5, "Ann", "555-0101", photo.toByteArray());
        // Creating the service registers its listener, so later state changes on the shadow
        // TelephonyManager reach it.
        Robolectric.buildService(ScreenService.class).create().startCommand(0, 1);
        // Waits for App.onCreate's theme-loading thread, so theme positions are settled before any
        // test reads them.
        Screens.awaitThemeLoads();
    }

    /** Rings the phone and returns the overlay that ScreenService opened, or null. */
    private Activity ring(String number) throws Exception {
        // The ringing change reaches ScreenService's listener, which queues the overlay intent on
        // the application.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        Intent overlay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return overlay == null ? null : Screens.start(overlay);
    }

    private void endCall() {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Idling the main looper delivers the end-of-call broadcast and whatever it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android destroys a screen once it has finished. */
    private static void destroy(Activity activity) {
        // Runs onDestroy as Android would after the screen finishes, so that screen takes no part
        // in a later call end.
        new Instrumentation().callActivityOnDestroy(activity);
    }

    /** The preview of theme position, which the overlay shows when it is the caller's theme. */
    private static void assertShowsTheme(Activity overlay, int position) {
        // Compares by identity: the overlay's background must be the very bitmap held by that
        // theme.
        assertSame(ThemeManager.getInstance().getThemes().get(position).getPreview(),
                ((BitmapDrawable) overlay.findViewById(R.id.overlay_relative).getBackground()).getBitmap());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingContactShowsOverlayWhichAnswersAndDeclines() throws Exception {
        Activity overlay = ring("5550101");
        assertTrue(overlay instanceof OverLayActivity);
        assertEquals("5550101", text(overlay, R.id.overlay_caller_number));
        assertEquals("Ann", text(overlay, R.id.overlay_caller_name));
        ImageView avatar = (ImageView) overlay.findViewById(R.id.overlay_caller_avatar);
        assertEquals(7, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        // Position 0 is shown when no contact theme is stored for the caller.
        assertShowsTheme(overlay, 0);

        overlay.findViewById(R.id.overlay_refuse).performClick();
        // Declining asks TelecomManager to end the call but leaves the overlay open.
        assertEquals(Collections.singletonList("end"), RecordingTelecom.asked);
        assertFalse(overlay.isFinishing());
        overlay.findViewById(R.id.overlay_answer).performClick();
        assertEquals(Arrays.asList("end", "answer"), RecordingTelecom.asked);
        // Answering comes after the earlier end request in the recorded order, and it finishes the
        // overlay.
        assertTrue(overlay.isFinishing());
        destroy(overlay);
        endCall();
        // Once the overlay has answered and been destroyed, ending the call starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void endOfCallOpensCallBackPrompt() throws Exception {
        // Maps the contact's display name to a theme name; the overlay then shows theme 5, that
        // name's position in the theme list.
        PreferenceHelper.putMap(app, "theme", new HashMap<>(Collections.singletonMap("Ann", "City")));
        Activity overlay = ring("5550101");
        assertShowsTheme(overlay, 5);
        overlay.findViewById(R.id.overlay_refuse).performClick();
        endCall();
        // The end of the call makes the overlay start CallBackActivity and finish, and the second
        // read shows only one prompt was started.
        Intent prompt = nextStarted(overlay);
        assertEquals(CallBackActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(overlay.isFinishing());
        assertNull(nextStarted(overlay));

        Activity callBack = Screens.start(prompt);
        // The prompt's text holds the caller's name followed by the number in brackets.
        assertEquals("来自Ann(5550101)的电话", text(callBack, R.id.call_dialog_people));
        callBack.findViewById(R.id.call_dialog_sure).performClick();
        Intent dial = nextStarted(callBack);
        // Confirming opens the dialer for the same number rather than calling it.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550101", dial.getDataString());
        assertTrue(callBack.isFinishing());

        // Starting the same intent again gives a fresh prompt for the cancel path, which finishes
        // without starting anything.
        callBack = Screens.start(prompt);
        callBack.findViewById(R.id.call_dialog_cancel).performClick();
        assertTrue(callBack.isFinishing());
        assertNull(nextStarted(callBack));
    }

    @Test
    public void unknownNumberAfterAnEarlierCallGetsOnePromptWithTheDefaultName() throws Exception {
        // An earlier call is rung, declined, ended and destroyed first, so the test shows that it
        // adds no second prompt for the later call.
        Activity earlier = ring("555-0101");
        earlier.findViewById(R.id.overlay_refuse).performClick();
        endCall();
        // Drains the first call's prompt from the queue.
        nextStarted(earlier);
        destroy(earlier);

        Activity overlay = ring("555-0199");
        // An unknown number gets this resource string as its name, both on the overlay and in the
        // prompt.
        String unknown = app.getString(R.string.unknown_caller);
        assertEquals("555-0199", text(overlay, R.id.overlay_caller_number));
        assertEquals(unknown, text(overlay, R.id.overlay_caller_name));
        endCall();
        Intent prompt = nextStarted(overlay);
        // One call end gives exactly one prompt.
        assertNull(nextStarted(overlay));
        assertEquals("来自" + unknown + "(555-0199)的电话", text(Screens.start(prompt), R.id.call_dialog_people));
    }

    @Test
    public void blankScreenAnswersThenClosesAfterASecond() {
        // setup runs the whole create-start-resume sequence, and the answer request is made during
        // it, before any looper time passes.
        Activity black = Robolectric.buildActivity(BlackActivity.class, new Intent(app, BlackActivity.class)).setup().get();
        assertEquals(Collections.singletonList("answer"), RecordingTelecom.asked);
        assertFalse(black.isFinishing());
        // Advancing the main looper one second runs BlackActivity's delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(black.isFinishing());
    }
}
