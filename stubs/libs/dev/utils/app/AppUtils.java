// Stand-in for DevUtils' dev.utils.app.AppUtils (library not served here): system services of the application context.
package dev.utils.app;

import com.blankj.utilcode.util.Utils;

public final class AppUtils {
    @SuppressWarnings("unchecked")
    public static <T> T getSystemService(String name) {
        return (T) Utils.getApp().getSystemService(name);
    }
}
