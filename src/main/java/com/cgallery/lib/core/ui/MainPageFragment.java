/*
 * Shows all media of its type in a four-column GridPickerAdapter fed by AlbumChildrenViewModel
 * with a null album, reloading on each start and dropping the subscription on stop. It is the
 * adapter's item listener and forwards clicks and long clicks to host(); as a SelectionHost it
 * clears picks by changing the items in place. Under GalleryMainFragment it also hands its adapter
 * to the manager returned by GalleryMainFragment.getPrivateManager.
 */
package com.cgallery.lib.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cgallery.lib.core.PrivacyManager;
import com.cgallery.lib.core.adapter.GridPickerAdapter;
import com.cgallery.lib.core.adapter.GridPickerHost;
import com.cgallery.lib.core.adapter.SelectionHost;
import com.cgallery.lib.core.data.model.GalleryItem;
import com.cgallery.lib.core.viewmodel.AlbumChildrenViewModel;
import com.fenvaro.lib.cgallery.fragments.GalleryMainFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The page of all media of one type (key-media-type), four to a row, newest first. Clicks go to the parent
 * fragment or the activity, whichever is a GridPickerHost.
 */
public class MainPageFragment extends Fragment implements PrivacyManager.Page, DetailItemListener,
        SelectionHost, GridPickerHost {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GridPickerAdapter adapter;

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        // Equal items count as the same row; a row is redrawn when its content or its selection
        // flag differs.
        adapter = new GridPickerAdapter(inflater.getContext(), new DiffUtil.ItemCallback<MediaItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull MediaItem a, @NonNull MediaItem b) {
                return a.equals(b);
            }

            @Override
            public boolean areContentsTheSame(@NonNull MediaItem a, @NonNull MediaItem b) {
                return a.isSameContent(b) && a.isSelected() == b.isSelected();
            }
        });
        adapter.setItemListener(this);
        // On the gallery home the items are picked into the home's select mode.
        if (getParentFragment() instanceof GalleryMainFragment) {
            // This runs on every view creation, so a recreated view hands over its new adapter.
            GalleryMainFragment.getPrivateManager((GalleryMainFragment) getParentFragment()).setAdapter(adapter);
        }
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        int mediaType = getArguments() != null ? getArguments().getInt("key-media-type", 0) : 0;
        // A null album asks for all media; submitList diffs each new list against the one shown.
        disposables.add(new ViewModelProvider(this).get(AlbumChildrenViewModel.class)
                .loadAlbumMedia(mediaType, null).subscribe(adapter::submitList));
    }

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    private GridPickerHost host() {
        if (getParentFragment() instanceof GridPickerHost) {
            return (GridPickerHost) getParentFragment();
        }
        return getActivity() instanceof GridPickerHost ? (GridPickerHost) getActivity() : null;
    }

    @Override
    public void onItemClick(View view, GalleryItem... items) {
        GridPickerHost host = host();
        if (host != null) {
            host.onItemClick(view, items);
        }
    }

    @Override
    public void onItemLongClick(MediaItem item, int position) {
        GridPickerHost host = host();
        if (host != null) {
            host.onItemLongClick(item, position);
        }
    }

    @Override
    public void removeSelection(MediaItem item) {
        // The item is changed in place, so a diff over the same objects would find nothing new;
        // the full rebind redraws its row.
        item.setSelected(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Only items in the list now shown are unselected.
        for (MediaItem item : adapter.getCurrentList()) {
            item.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }
}
