/*
 * Asks the user for fine location permission and reports the answer to XoneManager as granted or
 * denied, then finishes. If the permission is already held, the activity finishes right after
 * creation without reporting anything. When the system says a rationale should be shown, a
 * non-cancelable dialog naming the app comes first and the system request is made once it is
 * dismissed.
 */
package com.pelvera.internal;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pelvera.R;
import com.pelvera.XoneManager;

public class PermissionActivity extends Activity {

    /**
     * Matched in onRequestPermissionsResult; results for any other code go to the superclass.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 7900;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Stop the activity if we don't need to prompt
        if (!promptForPermissionsIfNeeded()) {
            finish();
        }
    }

    /**
     * checkSelfPermission and requestPermissions need API 23; returns true only when a request was
     * started, so onCreate keeps the activity open until the result arrives.
     */
    @TargetApi(23)
    private boolean promptForPermissionsIfNeeded() {
        boolean requestPermissions = false;
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions = true;
            // Display additional rationale for the requested activity (shown if previously denied)
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The app label is formatted into both title and message strings; the OK button
                // has no listener of its own and simply dismisses, which triggers the request
                // below.
                new AlertDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.xone_permission_prompt_title),
                                getString(getApplicationInfo().labelRes)))
                        .setMessage(String.format(getString(R.string.xone_permission_prompt),
                                getString(getApplicationInfo().labelRes)))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PermissionActivity.this.requestPermissions(new String[]{
                                                Manifest.permission.ACCESS_FINE_LOCATION},
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        })
                        .show();
            } else {
                PermissionActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS);

            }
        }
        return requestPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XoneManager.locationPermissionGranted();
                } else {
                    // Permission Denied
                    XoneManager.locationPermissionDenied();
                }
                finish();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
