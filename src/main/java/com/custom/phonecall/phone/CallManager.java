package com.custom.phonecall.phone;

import android.content.Context;
import android.telecom.TelecomManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Answers and ends the ringing call through TelecomManager, and holds the shake animation that the
 * theme adapters start on the selected theme's answer button.
 */
public class CallManager {
    private static CallManager instance;

    private TranslateAnimation animation;
    private TelecomManager telecomManager;

    private CallManager() {
    }

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /**
     * A small horizontal shake that repeats until cleared. It is made once and shared.
     */
    public TranslateAnimation getAnimation() {
        if (animation == null) {
            animation = new TranslateAnimation(-8, 8, 0, 0);
            animation.setDuration(80);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
        }
        return animation;
    }

    public void answerCall(Context context) {
        getTelecomManager(context).acceptRingingCall();
    }

    public void rejectCall(Context context) {
        getTelecomManager(context).endCall();
    }

    /**
     * Lets go of the TelecomManager held for the call.
     */
    public void release(Context context) {
        telecomManager = null;
    }

    private TelecomManager getTelecomManager(Context context) {
        if (telecomManager == null) {
            telecomManager = (TelecomManager) context.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
        }
        return telecomManager;
    }
}
