// Stand-in for XXPermissions (library not served here): checks through ContextCompat.checkSelfPermission, asks Android
// through a headless PermissionFragment, and opens the app's settings page.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context mContext;
    private final List<IPermission> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        mPermissions.add(permission);
        return this;
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    /** 已全部授予时直接回调，否则交给页面上的PermissionFragment去申请 */
    public void request(OnPermissionCallback callback) {
        // Unlike XXPermissions, whose debug checks throw when a requested permission is not
        // declared in the manifest, this stub asks without looking at the manifest.
        if (isGrantedPermissions(mContext, mPermissions)) {
            callback.onResult(new ArrayList<>(mPermissions), new ArrayList<>());
            return;
        }
        Context context = mContext;
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        PermissionFragment.request((FragmentActivity) context, mPermissions, callback);
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        String name = permission.getPermissionName();
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
            // 所有文件访问权限是特殊权限，Android 11以下对应读写存储权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return isGranted(context, name);
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGrantedPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** 打开应用详情设置页 */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
