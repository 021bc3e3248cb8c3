/*
 * Shows the message as a short plain-text Toast. No image is set.
 */
package com.example.infoxmed_android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showImageToas(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
