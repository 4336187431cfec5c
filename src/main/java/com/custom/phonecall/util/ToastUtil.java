/*
 * Shows a short toast from a string resource whenever the public static enabled flag, which is
 * true by default, is left on.
 */
package com.custom.phonecall.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static boolean enabled = true;

    public static void showToast(Context context, int resourceId) {
        if (enabled) Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
    }
}
