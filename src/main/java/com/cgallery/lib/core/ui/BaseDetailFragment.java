package com.cgallery.lib.core.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery fragment whose file actions may have to wait: for write access to the storage, or,
 * when a private password is set, for the private space to be unlocked. Waiting actions run on
 * the next resume that has the access.
 */
public class BaseDetailFragment extends Fragment {
    private final List<Runnable> pendingActions = new ArrayList<>();
    private final List<Runnable> pendingPrivacyActions = new ArrayList<>();

    /** True when files may be changed now: storage write access, or on API 30+ all-files access. */
    public boolean canRunDirectly() {
        if (getContext() == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
    }

    public boolean canModifyDirectly() {
        return canRunDirectly();
    }

    public void postAction(Runnable action) {
        pendingActions.add(action);
    }

    public void runAction(Runnable action) {
        if (canRunDirectly()) {
            action.run();
        } else {
            postAction(action);
        }
    }

    /** True while no private password is set. */
    public boolean hasPrivacyAccess() {
        return getContext() == null || TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("key_prefs_private_password", null));
    }

    public void requestPrivacy(Runnable action) {
        if (hasPrivacyAccess()) {
            action.run();
        } else {
            pendingPrivacyActions.add(action);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!pendingActions.isEmpty() && canRunDirectly()) {
            List<Runnable> actions = new ArrayList<>(pendingActions);
            pendingActions.clear();
            for (Runnable action : actions) {
                action.run();
            }
        }
        if (!pendingPrivacyActions.isEmpty() && hasPrivacyAccess()) {
            List<Runnable> actions = new ArrayList<>(pendingPrivacyActions);
            pendingPrivacyActions.clear();
            for (Runnable action : actions) {
                action.run();
            }
        }
    }
}
