/*
 * Builds, in code, a dark screen with a prompt, a numeric password field and an OK button. OK
 * accepts four or more characters, saves them in preferences under KEY_PIN, pops this fragment off
 * the back stack and sets the "pin_setup" channel to true. While the view lives it also watches
 * the "onBackPressed" channel and finishes the whole activity when that channel turns true.
 */
package core.media.video.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import core.media.video.R;
import core.media.video.preference.PreferenceHelper;
import core.media.video.ui.event.bus.LiveEventBus;

/**
 * Sets the PIN of the private vault. A PIN of four or more digits is stored and "pin_setup" is
 * sent; backing out of this screen leaves the vault.
 */
public class PinFragment extends Fragment {
    public static final String TAG = "PinFragment";
    /**
     * Package-visible so PrivateVideosFragment can check whether a PIN is already stored.
     */
    static final String KEY_PIN = "private_pin";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xff1e1f21);
        // Being clickable, the layout takes taps itself instead of letting them reach views
        // beneath it.
        layout.setClickable(true);
        TextView prompt = new TextView(inflater.getContext());
        prompt.setText(R.string.video_pin_prompt);
        prompt.setTextColor(0xffffffff);
        prompt.setGravity(Gravity.CENTER);
        EditText pin = new EditText(inflater.getContext());
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setTextColor(0xffffffff);
        pin.setEms(6);
        Button ok = new Button(inflater.getContext());
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> {
            String value = pin.getText().toString();
            // Only the length is checked here. For example, "123" shows the too-short error and
            // stores nothing, while "1234" is saved.
            if (value.length() < 4) {
                pin.setError(getString(R.string.video_pin_too_short));
                return;
            }
            PreferenceHelper.getInstance(requireContext()).put(KEY_PIN, value);
            // popBackStack is queued and runs later, so the event below is sent while this screen
            // may still be attached.
            getParentFragmentManager().popBackStack();
            LiveEventBus.get().with("pin_setup", Boolean.class).setValue(true);
        });
        layout.addView(prompt);
        layout.addView(pin);
        layout.addView(ok);
        LiveEventBus.get().with("onBackPressed", Boolean.class).observe(getViewLifecycleOwner(), back -> {
            if (back != null && back) {
                // The channel is reset first because LiveData keeps its last value. Otherwise a
                // later observer would see the old true at once and finish its activity.
                LiveEventBus.get().with("onBackPressed", Boolean.class).setValue(false);
                requireActivity().finish();
            }
        });
        return layout;
    }
}
