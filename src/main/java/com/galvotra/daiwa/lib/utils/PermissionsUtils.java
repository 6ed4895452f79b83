/*
 * Finds which runtime permissions the app lacks, asks the user for only those under one fixed
 * request code, and checks the answer when it comes back.
 */
package com.galvotra.daiwa.lib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galvotra.daiwa.lib.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    public final static int REQUEST_PERMISSIONS_CODE = 1234;

    /**
     * Returns the denied subset in input order; an empty array means every listed permission is
     * granted, or that none were given.
     */
    public static String[] checkSelfPermission(String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        String[] _deniedPermissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        return _deniedPermissions;
    }

    /**
     * Returns true only when nothing is missing. Otherwise the request is sent asynchronously and
     * false is returned, so the caller must wait for the result callback.
     */
    public static boolean checkSelfPermissionAndRequest(Activity activity, String... permissions) {
        String[] deniedPermissions = checkSelfPermission(permissions);
        if (deniedPermissions.length > 0) {
            ActivityCompat.requestPermissions(activity, deniedPermissions, REQUEST_PERMISSIONS_CODE);
            return false;
        }
        return true;
    }

    /**
     * Any other request code, or an empty grantResults array, gives true; for this code, a single
     * denial gives false.
     */
    public static boolean checkRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
