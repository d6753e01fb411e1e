/*
 * Gates the gallery's entry points on the two storage permissions. It requests any that are
 * missing; once all are granted it initializes CGallery, forwards the launching intent to the
 * detail or main gallery screen by action, and finishes. A permission denied without a rationale
 * leads to a dialog that opens the app's system settings. awaitingSettings marks that trip, so
 * onResume re-runs checkPermissions on the way back.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;

import com.fenvaro.lib.cgallery.CGallery;
import com.fenvaro.lib.cgallery.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Set when the settings screen is opened; cleared in onCreate and after the check on return.
     */
    public boolean awaitingSettings;

    // Static accessor used by the dialog listener.
    public static void launchAppSettings(PermissionActivity activity) {
        activity.openAppSettings();
    }

    public final void checkPermissions() {
        String[] permissions = getPermissions();
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }

        // Only the missing permissions are requested, under request code 1, which
        // onRequestPermissionsResult matches.
        if (list.size() > 0) {
            String[] requestPermissions = new String[list.size()];
            list.toArray(requestPermissions);
            ActivityCompat.requestPermissions(this, requestPermissions, 1);
        } else {
            // When everything is already granted at first launch, init is not called here; it runs
            // on the settings-return path and in onRequestPermissionsResult.
            if (awaitingSettings) {
                CGallery.init(getApplicationContext());
            }
            launchTargetActivity();
            finish();
        }
    }

    public final void launchTargetActivity() {
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        if (intent != null) {
            // View and quick-view intents are reused as they are, keeping their data and extras,
            // and redirected to the detail screen. The app action gets a fresh intent with the
            // same action and extras. Any other action starts nothing, and the caller still
            // finishes.
            if (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_QUICK_VIEW.equals(intent.getAction())) {
                intent.setClass(this, CGalleryDetailActivity.class);
                startActivity(intent);
            } else if ("cgallery.intent.action.APP".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Intent target = new Intent(this, CGalleryActivity.class);
                target.setAction("cgallery.intent.action.APP");
                if (extras != null) {
                    target.putExtras(extras);
                }
                startActivity(target);
            }
        }
    }

    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    public final void openAppSettings() {
        Intent settings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settings.setData(Uri.fromParts("package", getPackageName(), null));
        // Request code 2 has no result handler here; the re-check happens in onResume instead.
        startActivityForResult(settings, 2);
        awaitingSettings = true;
    }

    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cgallery_hint_for_permission_grant);
        // Not cancelable, so the user must choose: cancel closes this activity, OK opens the
        // settings.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> finish());
        builder.setPositiveButton(R.string.ok, (dialog, which) -> launchAppSettings(this));
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        awaitingSettings = false;
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            List<String> rationted = new ArrayList<>();
            List<String> denied = new ArrayList<>();

            // Refused permissions are split. Those with a rationale can simply be asked for again,
            // while those without one, after "don't ask again", need the settings route.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        rationted.add(permissions[i]);
                    } else {
                        denied.add(permissions[i]);
                    }
                }
            }

            // A permanently refused permission takes precedence: READ refused with a rationale and
            // WRITE refused without one still shows the dialog. Rationale-only refusals re-request
            // just the missing ones, and an empty result, as when the request is interrupted,
            // closes the activity.
            if (denied.size() > 0) {
                showPermissionDialog();
            } else if (rationted.size() > 0) {
                checkPermissions();
            } else if (grantResults.length == 0) {
                finish();
            } else {
                CGallery.init(getApplicationContext());
                launchTargetActivity();
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared only after the check, because checkPermissions reads it to decide
        // whether to call CGallery.init.
        if (awaitingSettings) {
            checkPermissions();
            awaitingSettings = false;
        }
    }
}
