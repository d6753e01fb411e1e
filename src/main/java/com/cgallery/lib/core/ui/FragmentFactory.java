/*
 * Loads the albums through AlbumChildrenViewModel each time the fragment starts and shows them in
 * a two-column RecyclerView built in code, with an inline adapter reading the albums field. The
 * subscription lives in disposables from onStart to onStop, so a stopped fragment drops late
 * results and each restart queries the MediaStore again. Each bound cell routes its click to
 * host(), which asks the parent fragment before the activity.
 */
package com.cgallery.lib.core.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cgallery.lib.core.adapter.GridPickerHost;
import com.cgallery.lib.core.viewmodel.AlbumChildrenViewModel;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The albums page of one media type (key-media-type): one cell per media folder, its newest item as cover, with name and count. A
 * click hands the album to the parent fragment or the activity, whichever is a GridPickerHost.
 */
public class FragmentFactory extends Fragment {
    /**
     * Holds the onStart subscription; it is cleared, not disposed, in onStop, so it can take a new
     * subscription on the next start.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The list the adapter reads; each load replaces its whole content.
     */
    private final List<AlbumItem> albums = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static FragmentFactory newInstance(int mediaType) {
        FragmentFactory fragment = new FragmentFactory();
        Bundle args = new Bundle();
        args.putInt("key-media-type", mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout cell = new LinearLayout(parent.getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Half the screen width, matching the two columns, gives square covers.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 2;
                ImageView cover = new ImageView(parent.getContext());
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(cover, new LinearLayout.LayoutParams(size, size));
                // The label is child 1 and the cover child 0; onBindViewHolder finds them by these
                // indexes, so their order must stay.
                cell.addView(new TextView(parent.getContext()));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                AlbumItem album = albums.get(position);
                LinearLayout cell = (LinearLayout) holder.itemView;
                ImageView cover = (ImageView) cell.getChildAt(0);
                ((TextView) cell.getChildAt(1)).setText(album.getName() + " (" + album.getCount() + ")");
                // Without a cover the pending Glide request is cleared and the image emptied, so a
                // recycled cell does not keep another album's cover.
                if (album.getCoverItem() != null) {
                    Glide.with(cover).load(album.getCoverItem().getUri()).into(cover);
                } else {
                    Glide.with(cover).clear(cover);
                    cover.setImageDrawable(null);
                }
                // The listener is set on each bind, so it captures the album now at this position;
                // with no GridPickerHost the click is dropped.
                cell.setOnClickListener(v -> {
                    GridPickerHost host = host();
                    if (host != null) {
                        host.onItemClick(cover, album);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return albums.size();
            }
        };
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without arguments or the key, type 0 is used, which reads both images and videos.
        int mediaType = getArguments() != null ? getArguments().getInt("key-media-type", 0) : 0;
        disposables.add(new ViewModelProvider(this).get(AlbumChildrenViewModel.class)
                .loadAlbums(mediaType).subscribe(result -> {
                    albums.clear();
                    albums.addAll(result);
                    // No diff is computed, so the whole grid is rebound.
                    adapter.notifyDataSetChanged();
                }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes a query still running, so a result arriving after stop never reaches
        // the adapter.
        disposables.clear();
    }

    private GridPickerHost host() {
        // The parent fragment is asked first; the activity only when the parent is not a
        // GridPickerHost, and null when neither is.
        if (getParentFragment() instanceof GridPickerHost) {
            return (GridPickerHost) getParentFragment();
        }
        return getActivity() instanceof GridPickerHost ? (GridPickerHost) getActivity() : null;
    }
}
