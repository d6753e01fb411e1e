/*
 * Shows the private videos from the activity-scoped view model as two-line rows of title and
 * duration, with no tap action. On a fresh creation with no PIN stored under PinFragment.KEY_PIN,
 * it adds PinFragment into fl_container on the back stack. The PIN is then set over the list
 * before the list is used.
 */
package core.media.video.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.video.mediadiscoverer.data.entity.MediaTag;

import core.media.video.R;
import core.media.video.preference.PreferenceHelper;

/** The private vault's videos; while no PIN is set, PinFragment asks for one first. */
public class PrivateVideosFragment extends Fragment {
    public static final String TAG = "PrivateVideosFragment";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        // The rows are drawn in the dark theme's text colours, readable on the vault's dark screen.
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(inflater.getContext(), R.style.ThemeOverlay_AppCompat_Dark));
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        VideoListFragment.Rows<MediaTag> rows = new VideoListFragment.Rows<>(video -> new String[]{video.getTitle(),
                DateUtils.formatElapsedTime(video.getDuration() / 1000)}, null);
        list.setAdapter(rows);
        VideoListFragment.viewModel(this).getPrivateVideos().observe(getViewLifecycleOwner(), rows::setItems);
        // state == null stops a restored fragment from adding a second PinFragment, since the
        // fragment manager restores the first one itself. A null or empty stored value counts as
        // no PIN.
        if (state == null && TextUtils.isEmpty(PreferenceHelper.getInstance(inflater.getContext()).getString(PinFragment.KEY_PIN, null))) {
            getParentFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new PinFragment(), PinFragment.TAG)
                    .addToBackStack(PinFragment.TAG)
                    .commit();
        }
        return list;
    }
}
