package com.braradex.braradex.webtv.visualon;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Static helpers. The activity's permission-result callback should pass its arguments to
 * onRequestPermissionsResult.
 */
public class PlayerPermissions {
    /**
     * The same code is used for the request and for the result check. A result with any other code
     * returns false.
     */
    private static final int REQUEST_CODE_READ_WRITE_EXTERNAL_STORAGE = 1;

    private static final String TAG = "Lab1 Permissions";

    // Make sure we have permissions to write to the external storage
    // Request permission if needed
    public static boolean permsAreGranted(Context context, Activity activity) {
        String [] permissionTypes = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean permsAllGranted = true; // until proved otherwise
        int i = 0;
        int [] permissionResults = new int[permissionTypes.length];
        for (String permission : permissionTypes) {
            permissionResults[i] = ContextCompat.checkSelfPermission(context, permission);
            // Once any permission is missing, &= keeps the flag false, but every permission is
            // still checked.
            permsAllGranted &= (permissionResults[i] ==
                    PackageManager.PERMISSION_GRANTED);
            i++;
        }

        // Returns false at once. The user's answer arrives later through the result callback, not
        // from this call.
        if (!permsAllGranted) {
            ActivityCompat.requestPermissions(activity, permissionTypes,
                    REQUEST_CODE_READ_WRITE_EXTERNAL_STORAGE);

            return false;
        }

        Log.v(TAG, "Permission already granted for writing external");
        return true;
    }

    // permissions is one or more strings indicating the program permission asked for.
    // grantResults indicate if the permission was granted.
    public static boolean onRequestPermissionsResult(int requestCode,
                                                     String permissions[], int grantResults[]) {
        Log.v(TAG, "Permission answer from the user...");
        switch (requestCode) {
            case REQUEST_CODE_READ_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0) {
                    boolean allPermissionsGranted = true;
                    // A single denied entry makes the whole answer false.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED)
                            allPermissionsGranted = false;
                    }
                    if (allPermissionsGranted) {
                        return true;
                    }
                } // end if grantsResults
                break;
            } // end case
        } // end switch
        // Reached for an unknown request code, empty result arrays or any denial.
        return false;
    }

}
