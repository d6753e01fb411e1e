/*
 * Shows the stickers of one named group in a four-column grid. newInstance puts the group name in
 * the arguments, onCreate reads it and builds the Glide request manager, and onCreateView inflates
 * the layout. onViewCreated then binds an image adapter and observes the group's stickers from a
 * StickerGroupViewModel, refilling the adapter on each change. When the hosting activity is a
 * BaseController, it receives the adapter's events.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.resource.ViewIds;
import resource.Layouts;
import app.room.entity.Sticker;
import app.sticker.dao.StickerGroupViewModel;

import controller.BaseController;

import sticker.ui.ImageAdapter;

import java.util.List;

public class StickerShowFragment extends Fragment {
    public com.bumptech.glide.RequestManager requestManager;
    public String groupName;

    /**
     * The name is stored under "groupName", the key onCreate reads.
     */
    public static StickerShowFragment newInstance(String groupName) {
        StickerShowFragment stickerShowFragment = new StickerShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupName", groupName);
        stickerShowFragment.setArguments(bundle);
        return stickerShowFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(ViewIds.sticker_show_list);
        Context context = getContext();
        if (context != null) {
            // No layout manager is set when the fragment has no context.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        // requestManager and groupName come from onCreate, and both must be set before this runs.
        // The adapter is built even when context is null.
        ImageAdapter adapter = new ImageAdapter(context, requestManager, false);
        recyclerView.setAdapter(adapter);

        Activity activity = getActivity();
        if (activity != null) {
            // Taps reach the activity only when it is a BaseController.
            if (activity instanceof BaseController) {
                adapter.setListener((BaseController) activity);
            }
            StickerGroupViewModel groupViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerGroupViewModel.class);
            // A null groupName is passed through as it is when the arguments lack the name.
            final LiveData<List<Sticker>> liveData = groupViewModel.getStickersByGroup(groupName);
            liveData.observe(getViewLifecycleOwner(), new Observer<List<Sticker>>() {
                @Override
                public void onChanged(List<Sticker> emojis) {
                    if (emojis != null) {
                        int itemWidth = recyclerView.getWidth();
                        // Item size is a fifth of the list width, e.g. 1000 pixels gives 200 per
                        // item, though the grid has four columns.
                        adapter.setItemSize(itemWidth / 5);
                        adapter.setItems(emojis);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments groupName stays null.
            groupName = bundle.getString("groupName");
        }
        requestManager = Glide.with(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.sticker_fragment_show_layout, container, false);
    }
}
