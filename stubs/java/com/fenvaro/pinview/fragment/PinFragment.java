package com.fenvaro.pinview.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.prefs.PreferenceStore;

/**
 * Stand-in for the maker's PIN entry screen (com.fenvaro.pinview), which no registry serves: a PIN
 * field and OK. In set mode OK stores a PIN of four or more digits through the host (PinHost), or
 * else in the store the callers read (PreferenceStore.password); in verify mode OK goes on only
 * when the typed PIN equals the stored one. Either way the screen then closes and tells
 * PinCallback.dismiss(). It makes no key.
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

    private static final String KEY_SET_MODE = "key-set-mode";

    private PinCallback pinCallback;

    public static PinFragment newInstance(boolean setMode) {
        PinFragment fragment = new PinFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SET_MODE, setMode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPinCallback(PinCallback callback) {
        pinCallback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xff1e1f21);
        layout.setClickable(true);
        EditText pin = new EditText(inflater.getContext());
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setTextColor(0xffffffff);
        pin.setEms(6);
        Button ok = new Button(inflater.getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onOk(pin));
        layout.addView(pin);
        layout.addView(ok);
        return layout;
    }

    private void onOk(EditText field) {
        String value = field.getText().toString();
        PinHost host = getActivity() instanceof PinHost ? (PinHost) getActivity() : null;
        PreferenceStore store = PreferenceStore.Companion.getInstance(requireContext().getApplicationContext());
        if (requireArguments().getBoolean(KEY_SET_MODE)) {
            if (value.length() < 4) {
                field.setError("");
                return;
            }
            if (host != null) host.setPassword(value);
            else store.setPassword(value);
        } else if (!value.equals(host != null ? host.getPassword() : store.getPassword())) {
            field.setError("");
            return;
        }
        getParentFragmentManager().popBackStack();
        if (pinCallback != null) pinCallback.dismiss();
    }
}
