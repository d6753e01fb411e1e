/*
 * Shows the stickers of one named group in a five-column grid. newInstance stores the group name
 * in the arguments, and onViewCreated builds the RecyclerView, its ImageAdapter and the view model
 * before starting a QueryStickerTask. The task asks the view model for the group's stickers on a
 * background thread and gets back LiveData. That LiveData is then observed on the main thread
 * through a StickerObserver bound to this fragment. The static getters expose the view model and
 * adapter to code that holds the fragment.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.observer.StickerObserver;
import app.room.entity.Sticker;
import sticker.ui.ImageAdapter;
import controller.BaseController;
import app.sticker.dao.StickerGroupViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class StickerPageFragment extends Fragment {
    public StickerGroupViewModel viewModel;
    public ImageAdapter adapter;
    public RecyclerView recyclerView;

    public static StickerGroupViewModel getViewModel(StickerPageFragment fragment) {
        return fragment.viewModel;
    }

    public static ImageAdapter getAdapter(StickerPageFragment fragment) {
        return fragment.adapter;
    }

    /**
     * The name is stored under the key "groupName", which is read back in onViewCreated and in the
     * task. A null name is stored as given, but no query starts for it.
     */
    public static StickerPageFragment newInstance(String groupName) {
        StickerPageFragment fragment = new StickerPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupName", groupName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_sticker_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(EditorResourceIds.editor_sticker_pagerRecyclerView);
        // RequestOptions.noAnimation turns off Glide's transition, so loaded images appear at
        // once. The same builder is shared by every item the adapter loads.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable()
                .apply(RequestOptions.noAnimation());
        adapter = new ImageAdapter(getContext(), requestBuilder);
        // The listener is set only when the host activity implements BaseController; otherwise
        // the adapter has none.
        if (getActivity() instanceof BaseController)
            adapter.setListener((BaseController) getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Scoped to this fragment, so later calls return the same instance while the fragment
            // lives. It must be set before the task starts, because doInBackground reads it, and
            // it stays null when there are no arguments.
            viewModel = ViewModelProviders.of(this).get(StickerGroupViewModel.class);
            String groupName = arguments.getString("groupName");
            if (groupName != null) {
                new QueryStickerTask().execute(groupName);
            }
        }
    }

    public class QueryStickerTask extends AsyncTask<String, String, LiveData<List<Sticker>>> {

        @Override
        public LiveData<List<Sticker>> doInBackground(String... strings) {
            String groupName = getArguments().getString("groupName");
            return viewModel.getStickersByGroup(groupName);
        }

        @Override
        public void onPostExecute(LiveData<List<Sticker>> stickers) {
            super.onPostExecute(stickers);
            // The task can finish after the view is destroyed or the fragment detached.
            // getViewLifecycleOwner throws when there is no view, so this check guards that call.
            if (isAdded() && getView() != null) {
                // Tying the observer to the view lifecycle removes it when the view is destroyed,
                // so a later update never reaches a dead RecyclerView.
                stickers.observe(getViewLifecycleOwner(), new StickerObserver(StickerPageFragment.this));
            }
        }
    }
}
