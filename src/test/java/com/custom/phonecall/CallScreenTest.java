package com.custom.phonecall;

import static com.custom.phonecall.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTelecom.class)
public class CallScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

    @Before
    public void setUp() {
        RecordingTelecom.asked.clear();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        FakeContacts.install().add(5, "Ann", "555-0101", photo.toByteArray());
        Robolectric.buildService(ScreenService.class).create().startCommand(0, 1);
    }

    /** Rings the phone and returns the overlay that ScreenService opened, or null. */
    private Activity ring(String number) throws Exception {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        Intent overlay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return overlay == null ? null : Screens.start(overlay);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingContactShowsOverlayWhichAnswersAndDeclines() throws Exception {
        Activity overlay = ring("555-0101");
        assertTrue(overlay instanceof OverLayActivity);
        assertEquals("555-0101", text(overlay, R.id.overlay_caller_number));
        assertEquals("Ann", text(overlay, R.id.overlay_caller_name));
        ImageView avatar = (ImageView) overlay.findViewById(R.id.overlay_caller_avatar);
        assertEquals(7, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        overlay.findViewById(R.id.overlay_refuse).performClick();
        assertEquals(Collections.singletonList("end"), RecordingTelecom.asked);
        assertFalse(overlay.isFinishing());
        overlay.findViewById(R.id.overlay_answer).performClick();
        assertEquals(Arrays.asList("end", "answer"), RecordingTelecom.asked);
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void endOfCallOpensCallBackPrompt() throws Exception {
        Activity overlay = ring("555-0101");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent prompt = nextStarted(overlay);
        assertEquals(CallBackActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(overlay.isFinishing());

        Activity callBack = Screens.start(prompt);
        assertEquals("来自Ann(555-0101)的电话", text(callBack, R.id.call_dialog_people));
        callBack.findViewById(R.id.call_dialog_sure).performClick();
        Intent dial = nextStarted(callBack);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0101", dial.getDataString());
        assertTrue(callBack.isFinishing());

        callBack = Screens.start(prompt);
        callBack.findViewById(R.id.call_dialog_cancel).performClick();
        assertTrue(callBack.isFinishing());
        assertNull(nextStarted(callBack));
    }

    @Test
    public void unknownNumberKeepsDefaultNameAndSwitchedOffScreenStaysShut() throws Exception {
        Activity overlay = ring("555-0199");
        assertEquals("555-0199", text(overlay, R.id.overlay_caller_number));
        assertEquals(app.getString(R.string.unknown_caller), text(overlay, R.id.overlay_caller_name));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        app.getSharedPreferences("phoneState", Context.MODE_PRIVATE).edit().putBoolean("isOpen", false).commit();
        assertNull(ring("555-0101"));
    }

    @Test
    public void blankScreenAnswersThenClosesAfterASecond() {
        Activity black = Robolectric.buildActivity(BlackActivity.class, new Intent(app, BlackActivity.class)).setup().get();
        assertEquals(Collections.singletonList("answer"), RecordingTelecom.asked);
        assertFalse(black.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(black.isFinishing());
    }
}
