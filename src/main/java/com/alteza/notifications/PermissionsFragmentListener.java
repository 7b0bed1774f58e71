package com.alteza.notifications;

public interface PermissionsFragmentListener {

    void onPermissionResult(String action, Boolean result);
    void onPermissionError(String error);
}
