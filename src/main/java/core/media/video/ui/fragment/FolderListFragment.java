/*
 * Builds a plain vertical list of folders, each row showing the folder name and its video count.
 * The rows are fed by the activity-scoped view model's folder LiveData. Tapping a row starts
 * FolderDetailsActivity with the folder's id and name as extras, and the shared Rows adapter from
 * VideoListFragment does the binding.
 */
package core.media.video.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.video.mediadiscoverer.data.entity.Folder;
import com.fenvaro.video.ui.activity.FolderDetailsActivity;

/** The folders holding videos; a folder opens its videos in FolderDetailsActivity. */
public class FolderListFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The first lambda gives the row's two lines, name on top and count below. The second
        // lambda runs when a row is tapped.
        VideoListFragment.Rows<Folder> rows = new VideoListFragment.Rows<>(
                folder -> new String[]{folder.name, String.valueOf(folder.videoCount)},
                folder -> startActivity(new Intent(requireContext(), FolderDetailsActivity.class)
                        .putExtra("folder_id", folder.id)
                        .putExtra("folder_name", folder.name)));
        list.setAdapter(rows);
        // viewModel(this) is scoped to the activity, so each list fragment there sees the same
        // instance. Observing with the view's lifecycle drops the observer when this view is
        // destroyed.
        VideoListFragment.viewModel(this).getFolders().observe(getViewLifecycleOwner(), rows::setItems);
        return list;
    }
}
