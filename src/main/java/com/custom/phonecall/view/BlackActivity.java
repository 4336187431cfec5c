/*
 * Answers an incoming call from a blank screen. setupViews asks CallManager to answer, and
 * loadData shows a black layout, then a second later releases CallManager and finishes. Both are
 * overrides of MainActivity hooks.
 */
package com.custom.phonecall.view;

import android.os.Handler;

import com.custom.phonecall.MainActivity;
import com.custom.phonecall.R;
import com.custom.phonecall.util.TraceLog;
import com.custom.phonecall.phone.CallManager;

public class BlackActivity extends MainActivity {
    @Override
    public void setupViews() {
        super.setupViews();
        TraceLog.logDebug("启动空白activity接听来电");
        CallManager.getInstance().answerCall(BlackActivity.this);
    }

    @Override
    public void loadData() {
        super.loadData();
        setContentView(R.layout.activity_black_interface);
        // The handler is created on the calling thread and runs the release and finish 1000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CallManager.getInstance().release(BlackActivity.this);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
