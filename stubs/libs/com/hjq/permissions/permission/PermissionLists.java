// Stand-in for XXPermissions' PermissionLists (library not served here): the permissions the app asks for.
package com.hjq.permissions.permission;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

/**
 * This stub offers only three permissions, while XXPermissions' PermissionLists has getters for
 * many more Android permissions.
 */
public final class PermissionLists {
    private static final IPermission RECORD_AUDIO = new NamedPermission(Manifest.permission.RECORD_AUDIO);
    private static final IPermission CAMERA = new NamedPermission(Manifest.permission.CAMERA);
    private static final IPermission MANAGE_EXTERNAL_STORAGE = new NamedPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

    public static IPermission getRecordAudioPermission() {
        return RECORD_AUDIO;
    }

    public static IPermission getCameraPermission() {
        return CAMERA;
    }

    public static IPermission getManageExternalStoragePermission() {
        return MANAGE_EXTERNAL_STORAGE;
    }

    private static final class NamedPermission implements IPermission {
        private final String mName;

        NamedPermission(String name) {
            mName = name;
        }

        @Override
        public String getPermissionName() {
            return mName;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IPermission && mName.equals(((IPermission) o).getPermissionName());
        }

        @Override
        public int hashCode() {
            return mName.hashCode();
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
