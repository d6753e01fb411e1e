/*
 * Swaps the collage panel's view model for one that serves three test layouts, opens the panel
 * with imageSize 2, and taps a layout. A fragment lifecycle callback puts a Layouts view model
 * into each fragment's store as the fragment is created, so the panel receives the test layouts
 * when it asks for its CollageViewModel. The list shows three entries ahead of the layouts, so
 * adapter position 4 is layout index 1.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.geom.ShapeType;

import app.editor.config.ItemList;
import collage.CollageItem;
import viewmodel.CollageViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The collage layouts panel: after its border, ratio and edit entries come the layouts; a tapped
 * layout goes to the editor with its index in the layout list.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleCollageFragmentTest {

    /** The panel's view model, with these layouts in place of the bundled ones. */
    public static class Layouts extends CollageViewModel {
        /**
         * This field is static and is filled by the test before the panel opens; every
         * getCollageItems call wraps this same list.
         */
        static ItemList<CollageItem> items;

        public Layouts() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public LiveData<ItemList<CollageItem>> getCollageItems(int count) {
            // The count argument is not used, so every call returns these items.
            return new MutableLiveData<>(items);
        }
    }

    @Test
    public void tappedLayoutGoesToTheEditor() {
        Layouts.items = new ItemList<>();
        for (int i = 0; i < 3; i++) {
            Layouts.items.add(new CollageItem<>(i, ShapeType.QUADRANGLE));
        }
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        // The callback runs as each fragment of this manager is created; false as the second
        // argument keeps it off fragments in child managers.
        host.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                // Requesting CollageViewModel through this factory stores a Layouts instance under
                // that class key, so a later request for the same class from the same store
                // returns it instead of building a new one.
                new ViewModelProvider(f.getViewModelStore(), new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new Layouts();
                    }
                }).get(CollageViewModel.class);
            }
        }, false);
        MultipleCollageFragment fragment = new MultipleCollageFragment();
        Bundle args = new Bundle();
        args.putInt("imageSize", 2);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(EditorResourceIds.editor_multiple_collage_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        // The three leading entries plus the three layouts make six.
        assertEquals(6, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Object[] picked = host.last("CollageFragmentCallback.setFilter");
        assertSame(Layouts.items.get(1), picked[0]);
        // The editor gets the layout itself, its index 1 in the layout list rather than the
        // adapter position 4, and false as its third argument.
        assertEquals(1, picked[1]);
        assertEquals(false, picked[2]);
    }
}
