/*
 * Lets the user pick up to maxPicked photos and videos for editing. A tap in the grid fragment
 * flies the thumbnail onto the counter, then appends the item to a horizontal strip of picks that
 * can be reordered by dragging. The strip's adapter, the per-type tallies imageCount and
 * videoCount, and the grid fragment acting as selection manager are kept in step by onItemClick,
 * onMediaRemoved, onMediaDeselected and the delete button. These paths also switch the next and
 * delete buttons and the tip texts. Pressing next returns the picks' paths, URIs and MIME types in
 * strip order.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.cgallery.lib.core.adapter.GridAdapter;
import com.cgallery.lib.core.adapter.GridPickerHost;
import com.cgallery.lib.core.adapter.SelectionHost;
import com.cgallery.lib.core.data.model.GalleryItem;
import com.cgallery.lib.core.helper.GridEditHelper;
import com.cgallery.lib.core.ui.MainPageFragment;
import com.cgallery.lib.core.util.StatusBarUtils;
import com.fenvaro.lib.cgallery.R;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;

public class CGalleryVideoEditPickerActivity extends AppCompatActivity implements GridPickerHost,
        View.OnClickListener, GridAdapter.GridItemListener, SelectionHost.SelectionListener {

    public FragmentManager fragmentManager;
    public ShimmerTextView countView;
    public TextView nextButton;
    public ImageView deleteButton;
    public RecyclerView pickedList;
    public GridAdapter adapter;
    public GridEditHelper editHelper;
    public Toolbar toolbar;
    /**
     * Upper bound on the strip's size; 9 until onCreate replaces it with the key-max-picked extra,
     * whose default is also 9.
     */
    public int maxPicked = 9;
    public TextView dragTips;
    public TextView emptyTips;
    public SelectionHost selectionManager;
    public boolean statusLight = true;
    public boolean navigationLight = true;
    /**
     * Tallies shown by updateSelectedCount; they are changed alongside the adapter in the add,
     * remove, deselect and clear paths, not derived from it.
     */
    public int imageCount = 0;
    public int videoCount = 0;
    /**
     * Loaded at the end of onCreate and shown in dragTips once the first pick lands.
     */
    public String moveTips;
    /** Dragging a picked item along the strip reorders the picks. */
    public ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
        // Only the left and right drag directions are given and the swipe directions are 0, so
        // picks move sideways along the strip and are never swiped away; that is why onSwiped is
        // empty.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            // Returning true tells ItemTouchHelper the move took place, so dragging continues from
            // the new slot.
            adapter.moveItem(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    // Static accessors used by the helper listeners.
    public static GridAdapter getAdapter(CGalleryVideoEditPickerActivity activity) {
        return activity.adapter;
    }

    public static int getMaxPicked(CGalleryVideoEditPickerActivity activity) {
        return activity.maxPicked;
    }

    public static String getMoveTips(CGalleryVideoEditPickerActivity activity) {
        return activity.moveTips;
    }

    public static TextView getEmptyTips(CGalleryVideoEditPickerActivity activity) {
        return activity.emptyTips;
    }

    public static RecyclerView getPickedList(CGalleryVideoEditPickerActivity activity) {
        return activity.pickedList;
    }

    /**
     * Post-increment, so it returns the count from before the increase: with 2 images it returns 2
     * and leaves imageCount at 3.
     */
    public static int incrementImageCount(CGalleryVideoEditPickerActivity activity) {
        return activity.imageCount++;
    }

    public static int incrementVideoCount(CGalleryVideoEditPickerActivity activity) {
        return activity.videoCount++;
    }

    public static SelectionHost getSelectionManager(CGalleryVideoEditPickerActivity activity) {
        return activity.selectionManager;
    }

    public static ShimmerTextView getCountView(CGalleryVideoEditPickerActivity activity) {
        return activity.countView;
    }

    public static void refreshSelectedCount(CGalleryVideoEditPickerActivity activity) {
        activity.updateSelectedCount();
    }

    public static TextView getNextButton(CGalleryVideoEditPickerActivity activity) {
        return activity.nextButton;
    }

    public static ImageView getDeleteButton(CGalleryVideoEditPickerActivity activity) {
        return activity.deleteButton;
    }

    public static TextView getDragTips(CGalleryVideoEditPickerActivity activity) {
        return activity.dragTips;
    }

    /**
     * Only starts PermissionActivity when a storage permission is missing; this activity has no
     * re-check on resume.
     */
    public final void checkPermissions() {
        String[] permissions = getPermissions();
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }

        if (list.size() > 0) {
            Intent intent = new Intent(this, PermissionActivity.class);
            startActivity(intent);
        }
    }

    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * Same window styling as the plain picker, except that both bars are tinted with
     * cgallery_colorPrimary.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (statusLight) {
                    uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && navigationLight) {
                    uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            } else {
                // Before API 23 light status bars are handled by the helper
                if (statusLight) {
                    StatusBarUtils.setStatusBarLightMode(this);
                } else {
                    StatusBarUtils.setStatusBarDarkMode(this);
                }
            }
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        decorView.setSystemUiVisibility(uiOptions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_colorPrimary));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusLight) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

    }

    @Override
    public void onItemClick(View v, GalleryItem... items) {
        // Taps at the limit are dropped before any animation starts: with maxPicked 9 and 9 picks,
        // nothing happens.
        if (adapter.getSelectedCount() >= maxPicked) return;
        if (items != null && items.length > 0) {
            if (items[0] instanceof MediaItem) {
                // The tapped view is cast to ImageView, so it must be one or the cast throws.
                editHelper.animateToTarget((ImageView) v, countView, item -> {
                    // Once landed, the item joins the strip and its type's tally, unless the
                    // limit was reached meanwhile.
                    if (adapter.getSelectedCount() >= maxPicked) {
                        return;
                    }
                    adapter.addItem((MediaItem) item);
                    if (item instanceof VideoItem) {
                        // Anything that is not a VideoItem is counted as an image.
                        videoCount++;
                    } else {
                        imageCount++;
                    }
                    updateSelectedCount();
                    nextButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    deleteButton.setVisibility(View.VISIBLE);
                    countView.setVisibility(View.VISIBLE);
                    emptyTips.setVisibility(View.GONE);
                    dragTips.setVisibility(View.VISIBLE);
                    dragTips.setText(moveTips);
                    // Scrolls to the new last slot so the fresh pick is visible; with 4 picks that
                    // is index 3.
                    pickedList.scrollToPosition(adapter.getSelectedCount() - 1);
                }, items[0]);
            }
        }
    }

    @Override
    public void onItemLongClick(MediaItem image, int hasSelected) {
        //no-op
    }

    @Override
    public void onMediaRemoved(MediaItem image) {
        // The item is taken out of the list getSelectedItems returns, before the tallies and the
        // empty state are updated.
        List<MediaItem> medias = adapter.getSelectedItems();
        medias.remove(image);
        // Only ImageItem and VideoItem change a tally; any other MediaItem leaves both unchanged.
        if (image instanceof ImageItem) {
            imageCount--;
        } else if (image instanceof VideoItem) {
            videoCount--;
        }
        if (medias.size() == 0) {
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
            nextButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            dragTips.setText(null);
            emptyTips.setVisibility(View.VISIBLE);
        }
        // The refresh follows the list change so the strip redraws without the removed item.
        adapter.refresh();
        updateSelectedCount();
        // Last, the removal is passed on to the selection manager, which is the grid fragment.
        selectionManager.removeSelection(image);
    }

    @Override
    public void onMediaDeselected(MediaItem image) {
        // Unlike onMediaRemoved, this path edits no list itself; it only reads how many picks the
        // adapter reports, and resets the controls when that number is 0.
        int medias = adapter.getSelectedCount();
        if (image instanceof ImageItem) {
            imageCount--;
        } else if (image instanceof VideoItem) {
            videoCount--;
        }
        updateSelectedCount();
        if (medias == 0) {
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
            nextButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            dragTips.setText(null);
            emptyTips.setVisibility(View.VISIBLE);
        }
        selectionManager.removeSelection(image);
    }

    public final void updateSelectedCount() {
        // Videos come first, then images: 2 videos and 3 images pass (2, 3).
        countView.setText(getString(R.string.cgallery_video_edit_selected, videoCount, imageCount));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cgallery_multi_next) {
            // The three lists are filled in one pass over the strip, so index i in each describes
            // the same pick, in the order the user arranged by dragging.
            ArrayList<MediaItem> list = adapter.getSelectedItems();
            ArrayList<String> pathList = new ArrayList<>();
            ArrayList<Uri> uriList = new ArrayList<>();
            ArrayList<String> nameList = new ArrayList<>();
            for (MediaItem item : list) {
                pathList.add(item.getPath());
                uriList.add(item.getUri());
                // This list collects MIME types, which are returned under
                // key-video-edit-picker-types.
                nameList.add(item.getMimeType());
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("key-video-edit-picker-paths", pathList);
            intent.putParcelableArrayListExtra("key-video-edit-picker-uris", uriList);
            intent.putStringArrayListExtra("key-video-edit-picker-types", nameList);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.cgallery_grid_delete_btn) {
            // The grid selection, both tallies and the strip are cleared together before the empty
            // state is shown; the drag tips are hidden here rather than blanked.
            selectionManager.clear();
            imageCount = 0;
            videoCount = 0;
            adapter.clearItems();
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            dragTips.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Absent keys keep the fields' current values, which are true by default.
                statusLight = extras.getBoolean("key-status-light", statusLight);
                navigationLight = extras.getBoolean("key-navigation-light", navigationLight);
            }
        }
        applyWindowStyle();
        setContentView(R.layout.cgallery_activity_video_edit_picker);
        countView = (ShimmerTextView) findViewById(R.id.cgallery_grid_max_picker_shim);
        nextButton = (TextView) findViewById(R.id.cgallery_multi_next);
        deleteButton = (ImageView) findViewById(R.id.cgallery_grid_delete_btn);
        dragTips = findViewById(R.id.cgllery_picker_drag_tips);
        emptyTips = findViewById(R.id.cgallery_video_picker_tips);
        toolbar = findViewById(R.id.cgallery_grid_picker_toolbar);
        toolbar.setTitle(R.string.cgallery_title_activity);
        deleteButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(v -> finish());
        pickedList = (RecyclerView) findViewById(R.id.cgallery_grid_picker_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pickedList.setLayoutManager(mLayoutManager);
        adapter = new GridAdapter(this);
        adapter.setEditMode(true);
        adapter.setItemListener(this);
        pickedList.setAdapter(adapter);
        // A missing extra gives 9.
        maxPicked = getIntent().getIntExtra("key-max-picked", 9);
        // The first counter text uses a different string with a zero count; updateSelectedCount
        // replaces it after the first pick.
        countView.setText(getString(R.string.cgallery_selected, 0));
        // The helper is given the whole decor view rather than a single layout.
        editHelper = new GridEditHelper((ViewGroup) getWindow().getDecorView());
        // The picker fragment is added on a fresh start and looked up again after recreation. The
        // picker fragment itself serves as the selection manager.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            MainPageFragment fragment = new MainPageFragment();
            selectionManager = fragment;
            transaction.add(R.id.cgallery_grid_picker_fragment, fragment);
            transaction.commit();
        } else {
            // selectionManager must be set on both branches, because the remove, deselect and
            // clear paths call it.
            selectionManager = (MainPageFragment) fragmentManager.findFragmentById(R.id.cgallery_grid_picker_fragment);
        }
        // Attaching after setAdapter enables drag reordering of the strip.
        itemTouchHelper.attachToRecyclerView(pickedList);
        moveTips = getResources().getString(R.string.cgallery_video_edit_picker_move_tips);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteButton.setOnClickListener(null);
    }
}
