// Stand-in for XXPermissions' IPermission (library not served here): one Android permission, equal to another of the same name.
package com.hjq.permissions.permission.base;

public interface IPermission {
    String getPermissionName();
}
