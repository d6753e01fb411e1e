/*
 * Shows a horizontally scrolling list of backgrounds for the group named by the "groupName"
 * argument. Once the view exists, onViewCreated builds a BackgroundAdapter that loads thumbnails
 * through Glide and wires it into the RecyclerView. It then starts QueryStickerTask, which asks
 * the view model's repository for that group's backgrounds as LiveData off the main thread. When
 * the LiveData arrives, each update is pushed into the adapter. Item clicks come back through
 * onItemClick.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;

import java.util.List;

import editor.background.Background;
import editor.background.BackgroundAdapter;
import editor.background.OnBackgroundPickListener;
import com.bumptech.glide.request.RequestOptions;
import viewmodel.BackgroundViewModel;

public class BackgroundPageFragment extends Fragment implements BackgroundAdapter.OnItemClickListener {
    public BackgroundAdapter adapter;
    public RecyclerView recyclerView;
    public BackgroundViewModel viewModel;
    /**
     * Holds -1 until the first click, then the adapter position of the last clicked item.
     */
    public int selectedPosition = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_background_page, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view hierarchy go; onViewCreated looks the
        // list up again for each new view.
        if (recyclerView != null) {
            recyclerView = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(EditorResourceIds.editor_background_pagerRecyclerView);
        // One drawable request with default options is handed to the adapter for loading its item
        // thumbnails.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(this).asDrawable()
                .apply(new RequestOptions());

        adapter = new BackgroundAdapter(getContext(), thumbnailRequest);
        adapter.setClickListener(this);
        FragmentActivity activity = getActivity();
        // The host activity becomes the pick listener only if it implements
        // OnBackgroundPickListener; otherwise the adapter gets none.
        if (activity instanceof OnBackgroundPickListener) {
            adapter.setPickListener((OnBackgroundPickListener) activity);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // viewModel is assigned only in this branch, and the task that uses it is started only
            // here, so doInBackground sees non-null arguments and viewModel.
            viewModel = ViewModelProviders.of(this)
                    .get(BackgroundViewModel.class);
            String groupName = arguments.getString("groupName");
            if (groupName != null) {
                new QueryStickerTask().execute(groupName);
            }
        }
    }

    // Loads the backgrounds of the group named in the arguments off the main thread.
    public class QueryStickerTask extends AsyncTask<String, String, LiveData<List<Background>>> {
        @Override
        public LiveData<List<Background>> doInBackground(String... strings) {
            // Reads the group name from the arguments again instead of strings[0]; both hold the
            // same value passed to execute.
            Bundle arguments = getArguments();
            String groupName = arguments.getString("groupName");
            return viewModel.getRepository().queryBackgrounds(groupName);
        }

        @Override
        public void onPostExecute(LiveData<List<Background>> data) {
            super.onPostExecute(data);
            // The query can finish after the fragment is detached or its view destroyed, when
            // getViewLifecycleOwner would throw, so the result is dropped.
            if (!isAdded() || getView() == null) {
                return;
            }
            // Bound to the view's lifecycle, the observer stops with the view, and each change
            // replaces the adapter's list, possibly with null.
            data.observe(getViewLifecycleOwner(), new Observer<List<Background>>() {
                @Override
                public void onChanged(@Nullable List<Background> backgrounds) {
                    adapter.setBackgrounds(backgrounds);
                }
            });

        }
    }

    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
    }
}
