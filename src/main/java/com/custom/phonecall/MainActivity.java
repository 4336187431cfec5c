/*
 * Base screen that removes the title bar, then calls setupViews and loadData in that order. Both
 * bodies are empty here, so any real work comes from overriding them.
 */
package com.custom.phonecall;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

public class MainActivity extends Activity {
    public MainActivity() {
    }

    public void setupViews() {
    }

    public void loadData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setupViews();
        this.loadData();
    }
}
