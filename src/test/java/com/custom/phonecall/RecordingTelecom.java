/*
 * A Robolectric shadow that turns TelecomManager's answer and end calls into appends to one static
 * list, in call order. The list outlives each test, so tests clear it first.
 */
package com.custom.phonecall;

import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what TelecomManager is asked to do with the ringing call.
 */
@Implements(TelecomManager.class)
public class RecordingTelecom extends ShadowTelecomManager {
    public static final List<String> asked = new ArrayList<>();

    @Implementation
    @Override
    protected void acceptRingingCall() {
        asked.add("answer");
    }

    @Implementation
    @Override
    public boolean endCall() {
        asked.add("end");
        // Reports the end request as accepted.
        return true;
    }
}
