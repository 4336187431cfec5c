/*
 * Full-screen incoming-call screen that can appear over the lock screen. It shows the caller's
 * number, name and photo from intent extras on a theme preview background. setupViews reads the
 * extras and registers a receiver for the end-call action, loadData builds the layout, and
 * onDestroy unregisters the receiver. Answer goes to CallManager and closes the screen. Refuse
 * only asks CallManager to reject; the screen then closes when the end-call broadcast arrives,
 * which also opens CallBackActivity with the number and name.
 */
package com.custom.phonecall.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.phonecall.MainActivity;
import com.custom.phonecall.R;
import com.custom.phonecall.bean.ThemesBean;
import com.custom.phonecall.phone.CallManager;
import com.custom.phonecall.themes.ThemeManager;
import com.custom.phonecall.util.PreferenceHelper;
import com.custom.phonecall.util.TraceLog;

import java.util.Map;

public class OverLayActivity extends MainActivity implements View.OnClickListener {
    /**
     * Caller details come from the launching intent; any of them is null when its extra is absent.
     */
    private String callerNumber;
    private String callerName;
    private byte[] callerPhoto;

    private RelativeLayout rootLayout;
    private ImageView answerButton;
    private ImageView refuseButton;

    @Override
    public void setupViews() {
        super.setupViews();
        Intent intent = getIntent();
        callerNumber = intent.getStringExtra("phoneNum");
        callerName = intent.getStringExtra("phoneName");
        callerPhoto = intent.getByteArrayExtra("phonePhoto");

        // The receiver reads callerNumber and callerName, so they are set above before it is
        // registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.phoneshow.ACTION_END_CALL");
        registerReceiver(endCallReceiver, filter);

    }

    @Override
    public void loadData() {
        super.loadData();
        setContentView(R.layout.activity_overlay);
        rootLayout = (RelativeLayout) findViewById(R.id.overlay_relative);
        // The caller's own theme from the "theme" map (contact name -> theme name), else the theme
        // in use, shows its preview behind the call.
        Map<String, String> contactThemes = PreferenceHelper.getMap(this, "theme");
        String ownTheme = contactThemes == null ? null : contactThemes.get(callerName);
        for (ThemesBean theme : ThemeManager.getInstance().loadThemes(this)) {
            // The ternary picks the test: with an own theme, match by name; otherwise take the
            // selected theme. The first match wins, and with no match the layout's background
            // stays. Example: map {A=T2}, caller A, T1 selected: the T2 preview is used.
            if (ownTheme != null ? theme.getName().equals(ownTheme) : theme.isSelected()) {
                rootLayout.setBackground(new BitmapDrawable(theme.getPreview()));
                break;
            }
        }

        answerButton = (ImageView) findViewById(R.id.overlay_answer);
        answerButton.setOnClickListener(this);

        refuseButton = (ImageView) findViewById(R.id.overlay_refuse);
        refuseButton.setOnClickListener(this);

        TextView callerNumberView = (TextView) findViewById(R.id.overlay_caller_number);
        // A null or empty number or name leaves the text the layout already has.
        if (!TextUtils.isEmpty(callerNumber)) {
            callerNumberView.setText(callerNumber);
        }
        TextView callerNameView = (TextView) findViewById(R.id.overlay_caller_name);
        if (!TextUtils.isEmpty(callerName)) {
            callerNameView.setText(callerName);
        }

        ImageView imageView = (ImageView) findViewById(R.id.overlay_caller_avatar);
        // decodeByteArray returns null for bytes it cannot decode, which leaves the avatar empty;
        // without any photo the layout's image stays and only a debug line is logged.
        if (callerPhoto != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(callerPhoto, 0, callerPhoto.length);
            imageView.setImageBitmap(bitmap);
        }else {
            TraceLog.logDebug("没有发现头像");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.overlay_answer:
                // Answering closes the overlay at once.
                CallManager.getInstance().answerCall(this);
                finish();
                break;
            case R.id.overlay_refuse:
                // Rejecting leaves this screen open; it closes when the end-call broadcast reaches
                // endCallReceiver.
                CallManager.getInstance().rejectCall(this);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen plus DISMISS_KEYGUARD and SHOW_WHEN_LOCKED let the call screen show over the
        // lock screen and dismiss a keyguard that is not secure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in setupViews.
        unregisterReceiver(endCallReceiver);
    }

    private BroadcastReceiver endCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only the end-call action, so that case is the one this receiver is
            // registered for.
            switch (intent.getAction()) {
                case "com.example.phoneshow.ACTION_END_CALL":
                    // The photo is not passed on, only the number and name.
                    Intent callBackIntent = new Intent(context, CallBackActivity.class);

                    callBackIntent.putExtra("phoneNum", callerNumber);
                    callBackIntent.putExtra("phoneName", callerName);
                    callBackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callBackIntent);
                    finish();
                    break;
            }
        }
    };
}
