/*
 * Pairs two calls. requestPermission checks and asks, and the activity later passes the system's
 * answer to onRequestPermissionsResult. That call reports to the listener saved by the first call.
 */
package com.valtario.articlerewriterspinner;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not yet granted and tells the listener whether all of them
 * are.
 */
public class RequestPermissionHandler {

    private int mRequestCode;
    private RequestPermissionListener mRequestPermissionListener;

    public void requestPermission(Activity activity, String[] permissions, int requestCode, RequestPermissionListener listener) {
        // Only one request is tracked; a second call replaces the code and listener of the first.
        mRequestCode = requestCode;
        mRequestPermissionListener = listener;

        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        // When everything is already granted, the listener hears success at once and no system
        // prompt appears.
        if (missing.isEmpty()) {
            listener.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers for other request codes are ignored, so they produce no listener call.
        if (requestCode != mRequestCode) {
            return;
        }
        for (int result : grantResults) {
            // A single denied permission is enough to report failure.
            if (result != PackageManager.PERMISSION_GRANTED) {
                mRequestPermissionListener.onFailed();
                return;
            }
        }
        mRequestPermissionListener.onSuccess();
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
