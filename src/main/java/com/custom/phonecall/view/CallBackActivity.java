/*
 * Offers to call a number back. It reads the number and an optional name from the starting intent
 * and shows them in a prompt. Confirming opens the dialer with the number filled in, and either
 * button closes the screen. loadData uses the fields that setupViews fills, so it relies on
 * setupViews running first.
 */
package com.custom.phonecall.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.custom.phonecall.MainActivity;
import com.custom.phonecall.R;

public class CallBackActivity extends MainActivity implements View.OnClickListener {

    private String phoneNumber;
    private String phoneName;

    private TextView sureButton;//同意回拨
    private TextView cancelButton;//取消
    private TextView peopleText;//谁来电

    @Override
    public void setupViews() {
        super.setupViews();
        Intent intent = getIntent();
        // A caller not in the contacts comes without a name and shows as the overlay's unknown
        // caller.
        phoneNumber = intent.getStringExtra("phoneNum");
        phoneName = intent.getStringExtra("phoneName");
        if (TextUtils.isEmpty(phoneName)) {
            phoneName = getString(R.string.unknown_caller);
        }

    }

    @Override
    public void loadData() {
        super.loadData();
        // The views below exist only after this layout is set.
        setContentView(R.layout.activity_dialog_callback);
        sureButton = findViewById(R.id.call_dialog_sure);
        sureButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.call_dialog_cancel);
        cancelButton.setOnClickListener(this);
        peopleText = (TextView) findViewById(R.id.call_dialog_people);
        // With number 12345 and no name, the prompt reads 来自, the unknown-caller string, then
        // (12345)的电话.
        peopleText.setText("来自" + phoneName + "(" + phoneNumber + ")" + "的电话");
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.call_dialog_sure://立即回拨
                // ACTION_DIAL only fills in the dialer and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                // NEW_TASK starts the dialer in a task of its own before this screen finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.call_dialog_cancel:
                finish();
                break;
        }

    }
}
