// Stand-in for XXPermissions' request fragment (library not served here): a headless fragment that asks Android for
// the runtime permissions, then for all-files access on its settings page, and reports the real result.
package com.hjq.permissions;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {
    private List<IPermission> mPermissions;
    private OnPermissionCallback mCallback;
    private boolean mRequestManageStorage;

    private final ActivityResultLauncher<String[]> mRuntimeLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> requestManageStorage());
    private final ActivityResultLauncher<Intent> mSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> finish());

    static void request(FragmentActivity activity, List<IPermission> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // 页面重建后没有回调可以通知，直接移除
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        List<String> runtime = new ArrayList<>();
        for (IPermission permission : mPermissions) {
            if (XXPermissions.isGrantedPermission(requireContext(), permission)) {
                continue;
            }
            String name = permission.getPermissionName();
            if (!Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
                runtime.add(name);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mRequestManageStorage = true;
            } else {
                runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (runtime.isEmpty()) {
            requestManageStorage();
        } else {
            mRuntimeLauncher.launch(runtime.toArray(new String[0]));
        }
    }

    private void requestManageStorage() {
        if (mRequestManageStorage) {
            mSettingsLauncher.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + requireContext().getPackageName())));
        } else {
            finish();
        }
    }

    /** 按申请后的实际状态分成已授予和被拒绝两组回调 */
    private void finish() {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : mPermissions) {
            (XXPermissions.isGrantedPermission(requireContext(), permission) ? granted : denied).add(permission);
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        mCallback.onResult(granted, denied);
    }
}
