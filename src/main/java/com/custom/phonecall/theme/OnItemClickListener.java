/*
 * Callback that hands a clicked view and its adapter position to the owner.
 */
package com.custom.phonecall.theme;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View v, int position);
}
