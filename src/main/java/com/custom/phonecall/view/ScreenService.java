/*
 * Watches call states through a listener that is registered when the service is created and
 * removed when it is destroyed. A ringing call starts OverLayActivity with the number and, when
 * the contacts match it, the name and photo. A move into idle sends the end-of-call broadcast.
 * lastState is the only state kept between callbacks.
 */
package com.custom.phonecall.view;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.custom.phonecall.themes.ThemeManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Watches the call state: a ringing call opens OverLayActivity while the call screen is on, and
 * the end of a call is broadcast to it.
 */
public class ScreenService extends Service {
    private TelephonyManager telephonyManager;
    /**
     * Starts at idle so that an idle report received before any call is not taken as a call
     * ending.
     */
    private int lastState = TelephonyManager.CALL_STATE_IDLE;

    private final PhoneStateListener callListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // A ringing call opens the overlay only while ThemeManager reports the call screen as
            // on; otherwise the state is only recorded.
            if (state == TelephonyManager.CALL_STATE_RINGING
                    && ThemeManager.getInstance().isCallScreenOpen(ScreenService.this)) {
                showOverlay(phoneNumber);
            } else if (state == TelephonyManager.CALL_STATE_IDLE && lastState != TelephonyManager.CALL_STATE_IDLE) {
                sendBroadcast(new Intent("com.example.phoneshow.ACTION_END_CALL"));
            }
            // Updated on every state, including a ringing call that opened no overlay, so the end
            // of that call is still broadcast.
            lastState = state;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed, so call
        // watching resumes.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the service goes, so no further state change reaches it.
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Looks the number up in the contacts, whatever its formatting; an unknown number is shown
     * without name and photo.
     */
    private void showOverlay(String phoneNumber) {
        Intent intent = new Intent(this, OverLayActivity.class);
        // Needed because the activity is started from a service, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phoneNum", phoneNumber);
        // PhoneLookup compares numbers loosely, so 5550101 can find a contact stored as 555-0101.
        // Column 0 is the contact id and column 1 the name, in the projection's order.
        Cursor cursor = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // With no match the intent carries only phoneNum.
            if (cursor.moveToFirst()) {
                intent.putExtra("phoneName", cursor.getString(1));
                intent.putExtra("phonePhoto", readPhoto(cursor.getLong(0)));
            }
            cursor.close();
        }
        startActivity(intent);
    }

    /**
     * Copies the contact's photo into a byte array. It returns null when the contact has no photo
     * or a read fails, so phonePhoto may be null.
     */
    private byte[] readPhoto(long contactId) {
        InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            // read returns -1 at end of stream, and each pass writes only the n bytes just read.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
