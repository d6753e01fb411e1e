package com.fenvaro.pinview.fragment;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the maker's PIN entry screen (com.fenvaro.pinview), which no registry serves. It
 * shows nothing and never reports a PIN, so nothing behind the private-album password is reached.
 */
public class PinFragment extends Fragment {
    /** Told when the PIN screen is done (a PIN was set or entered). */
    public interface PinCallback {
        void dismiss();
    }

    /** The screen hosting the PIN entry: keeps the password and says whether the entry shows. */
    public interface PinHost {
        boolean isVisible();
        String getPassword();
        void setPassword(String value);
    }

    private PinCallback pinCallback;

    public static PinFragment newInstance(boolean setMode) {
        return new PinFragment();
    }

    public void setPinCallback(PinCallback callback) {
        pinCallback = callback;
    }
}
