/*
 * Runs one runtime permission request from a view-less fragment. On creation it reports an error
 * if no permission was set and reports success if the permission is already held. Otherwise it
 * asks the system, and the answer arrives in onRequestPermissionsResult. Once it has an answer,
 * the fragment removes itself.
 */
package com.alteza.notifications;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class UnityNotificationPermissionFragment  extends Fragment
{
    private static final int REQUEST_CODE = 1;
    private static final String TAG = "PermissionsFragment";

    private String permission;
    /**
     * Cleared after the first report, so a listener hears at most one result.
     */
    private PermissionsFragmentListener listener;

    /*
     * Sets the listener to receive the result of the permission request.
     */
    public void setListener(PermissionsFragmentListener newListener) {
        this.listener = newListener;
    }

    /*
     * Sets the name of the permission to be requested.
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    @RequiresApi
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // Without a permission there is nothing to request; report and close.
        if (this.permission == null) {
            if (listener != null) listener.onPermissionError("No permission specified, call setPermission.");
            closeFragment();
            return;
        }

        if (this.getContext().checkSelfPermission(this.permission) == PackageManager.PERMISSION_GRANTED) {
            // Permission already granted.
            Log.i(TAG, "Permission: " + this.permission + ", already granted.");
            this.reportPermissionResult(this.permission, true);
            closeFragment();
            return;
        }
        // The result arrives later in onRequestPermissionsResult; the fragment stays attached
        // until then.
        this.requestPermissions(new String[]{this.permission}, REQUEST_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        // Other request codes do not belong to this fragment and leave it attached.
        if (requestCode != REQUEST_CODE) {
            return;
        }

        for(int pii = 0; pii < permissions.length; pii++) {
            Log.i(TAG, pii + " permission: " + permissions[pii]);
        }

        for(int pii = 0; pii < grantResults.length; pii++) {
            Log.i(TAG, pii + " grantResults: " + grantResults[pii]);
        }

        // Matches by permission name rather than by position. When no entry matches or the grant
        // array is too short for the match, nothing is reported, but the fragment is still
        // removed.
        for(int pii = 0; pii < permissions.length; pii++) {
            if (permissions[pii].equals(this.permission)) {
                Log.i(TAG, "Matched permission: " + this.permission);

                if (pii < grantResults.length) {
                    Log.i(TAG, "Found permission result (int): " + grantResults[pii]);

                    if (listener != null)
                        reportPermissionResult(permissions[pii],
                                grantResults[pii] == PackageManager.PERMISSION_GRANTED);
                    break;
                }
            }
        }
        closeFragment();
    }

    private void reportPermissionResult(String permission, boolean granted) {
        if (listener != null) {
            listener.onPermissionResult(permission, granted);
            listener = null;
        }
    }

    /**
     * The removal is committed, not executed at once; onDestroy and onDetach follow when the
     * transaction runs.
     */
    private void closeFragment() {
        android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(this).commit();
    }
}
