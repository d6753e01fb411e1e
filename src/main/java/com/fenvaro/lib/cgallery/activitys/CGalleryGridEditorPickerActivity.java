/*
 * Lets the user pick several media items for a grid layout. A FragmentFactory fragment for the
 * requested media type fills the main area; tapping an album pushes that album's children under an
 * action mode titled with the album name. Tapping a media item animates it into a horizontal strip
 * backed by GridAdapter. The count text, next button and delete button follow the selection count
 * through onItemClick, onMediaRemoved and the delete click. Next turns the chosen items' URIs into
 * an intent for SimpleGridEditActivity, which is either returned as the result for a multi-pick
 * action or started directly, and then the screen closes.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cgallery.lib.core.R;
import com.cgallery.lib.core.adapter.GridAdapter;
import com.cgallery.lib.core.adapter.GridPickerHost;
import com.cgallery.lib.core.data.model.GalleryItem;
import com.cgallery.lib.core.helper.GridEditHelper;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.cgallery.lib.core.ui.FragmentFactory;
import com.cgallery.lib.core.util.StatusBarUtils;
import com.fenvaro.lib.cgallery.fragments.AlbumChildrenFragment;
import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;

public class CGalleryGridEditorPickerActivity extends AppCompatActivity implements View.OnClickListener,
        GridPickerHost, GridAdapter.GridItemListener {
    /**
     * Non-null only while an album is open; the action mode's own destroy callback clears it.
     */
    public ActionMode actionMode;
    public FragmentManager fragmentManager;
    public GridAdapter adapter;
    public TextView nextButton;
    public ImageView deleteButton;
    public TextView naviIcon;
    public RecyclerView pickerList;
    public ShimmerTextView selectedCountText;

    public boolean statusBarLight = true;
    public boolean navigationBarLight = true;
    public int mediaType;
    /**
     * Upper limit on selections; onCreate reads it from "key-max-picked", with 9 when the key is
     * absent.
     */
    public int maxPicked = 9;

    public GridEditHelper editHelper;

    /**
     * Marks that onCreate has just run the permission check, so the first onResume can skip it.
     */
    private boolean permissionCheckedOnCreate;

    /**
     * A missing permission opens PermissionActivity on top, and this screen stays open.
     */
    public final void checkPermissions(){
        String[] permissionList = permissions();
        List<String> permissionToRequestList = new ArrayList<>();
        for (String permission : permissionList) {
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
                permissionToRequestList.add(permission);
            }
        }
        if(permissionToRequestList.size() >0){
            startActivity(new Intent(this, PermissionActivity.class));
        }
    }

    public String[] permissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @SuppressWarnings("deprecation")
    public final void applyWindowStyle() {
        // Media item 的显示边界为纵向全铺开
        Window window = getWindow();
        // 取消全屏
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 禁用透明导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // 分层，从最底层到顶层：
        // 1. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 使视图盖过状态栏(绘图)
        // 2. SYSTEM_UI_FLAG_FULLSCREEN 隐藏状态栏
        // 3. SYSTEM_UI_FLAG_LAYOUT_STABLE 固定视图的顶部起始点（绘图）
        // 4. SYSTEM_UI_FLAG_HIDE_NAVIGATION + SYSTEM_UI_FLAG_IMMERSIVE 、SYSTEM_UI_FLAG_IMMERSIVE_STICKY 隐藏导航栏
        // 另外 SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 使视图盖过导航栏
        View decorView = getWindow().getDecorView();
        // Bits are only ORed onto the decor view's current flags here, never removed.
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (statusBarLight) {
                    // 黑暗字
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (navigationBarLight) {
                        // 黑暗 icon
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                }
            } else {
                // 6.0 以下由 StatusBarUtils 处理状态栏字色
                if (statusBarLight) {
                    StatusBarUtils.setStatusBarLightMode(this);
                } else {
                    StatusBarUtils.setStatusBarDarkMode(this);
                }
            }
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 自行绘制导航栏背景
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_navigation_bar_color));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_status_bar_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarLight) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void onItemClick(View anchor, GalleryItem... items) {
        if (items != null && items.length > 0) {
            // Only the first item decides the branch; any further items are ignored.
            if (items[0] instanceof AlbumItem) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Passes mode 2, the album, this activity's launch intent and the media type;
                // using add rather than replace keeps the grid underneath, so popping returns to
                // it.
                transaction.add(R.id.cgallery_grid_picker_fragment,
                        AlbumChildrenFragment.newInstance(2,
                                (AlbumItem) items[0], getIntent(), mediaType));
                // This back-stack name is what onDestroyActionMode pops inclusively, which removes
                // the album fragment and anything pushed above it.
                transaction.addToBackStack("gridPicker2AlbumChildren");
                transaction.commit();
                String albumName = ((AlbumItem) items[0]).getName();
                // The action mode shows the album's name; closing it goes back to all media.
                actionMode = startSupportActionMode(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        mode.setTitle(albumName);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // Returning false reports that the menu was not changed; the mode has no
                        // items, so item clicks are never handled.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // The field is cleared first, so a later album tap starts a fresh mode.
                        actionMode = null;
                        getSupportFragmentManager().popBackStack("gridPicker2AlbumChildren",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });
            } else if (items[0] instanceof MediaItem) {
                // The callback runs when the animation toward the count text ends, so the limit is
                // checked on landing rather than at tap time; with maxPicked 9 and 9 already
                // selected, the animation still plays but nothing is added.
                editHelper.animateToTarget((ImageView) anchor, selectedCountText, item -> {
                    // Once landed, the item joins the strip unless the limit is reached.
                    if (adapter.getSelectedCount() >= maxPicked) {
                        return;
                    }
                    adapter.addItem((MediaItem) item);
                    int count = adapter.getSelectedCount();
                    selectedCountText.setText(getString(R.string.cgallery_selected, count));
                    // Next needs at least two items: a count of 1 leaves it disabled and 2 enables
                    // it, while delete is enabled as soon as anything is selected.
                    nextButton.setEnabled(count > 1);
                    deleteButton.setEnabled(true);
                    // Scrolls the strip to the newly appended last item, at index count - 1.
                    pickerList.scrollToPosition(count - 1);
                }, items[0]);
            }
        }
    }

    @Override
    public void onItemLongClick(MediaItem item, int position) {

    }

    @Override
    public void onMediaRemoved(MediaItem item) {
        // Mirrors the thresholds in onItemClick: going from 2 to 1 disables next, and going from 1
        // to 0 also disables delete.
        int count = adapter.getSelectedCount();
        selectedCountText.setText(getString(R.string.cgallery_selected, count));
        if (count <= 1) {
            nextButton.setEnabled(false);
        }
        if (count < 1) {
            deleteButton.setEnabled(false);
        }
    }

    /**
     * 点击了返回、下一步和删除图片按钮
     * @param v button
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cgallery_grid_picker_toolbar_navi_icon) {
            finish();
        } else if (id == R.id.cgallery_multi_next) {
            // multi picker
            ArrayList<MediaItem> items = adapter.getSelectedItems();//获取选中的媒体文件
            // URIs are collected in the order the adapter returns the selected items.
            ArrayList<Uri> result = new ArrayList<>();
            for (MediaItem item : items) {
                result.add(item.getUri());
            }
            Intent data = new Intent(this, SimpleGridEditActivity.class);
            data.putParcelableArrayListExtra("result_multi_pick", result);
            data.putExtra("intent-picker", new Intent(this, CGalleryPickerActivity.class));
            // For a multi-pick action the editor intent is only handed back as the result and not
            // started; otherwise the editor is started, and in both cases this screen then
            // finishes.
            if ("cgallery.intent.action.MULTI-PICK".equals(getIntent().getAction())) {
                setResult(Activity.RESULT_OK, data);
            } else {
                startActivity(data);
            }
            finish();
        } else if (id == R.id.cgallery_grid_delete_btn) {
            // Clears the whole selection at once, then sets the count text to 0 and disables both
            // buttons directly.
            adapter.clearSelection();
            selectedCountText.setText(getString(R.string.cgallery_selected, 0));
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkPermissions();
        // Set after the check, so the first onResume knows it has already run.
        permissionCheckedOnCreate = true;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // Absent keys fall back to true here rather than to the field's current value.
                statusBarLight = bundle.getBoolean("key-status-light", true);
                navigationBarLight = bundle.getBoolean("key-navigation-light", true);
            }
            // Defaults to 0; it is passed to FragmentFactory and to every album's children
            // fragment.
            mediaType = intent.getIntExtra("key-media-type", 0);
        }
        // Here the window is styled before setContentView, from the flags just read.
        applyWindowStyle();

        setContentView(R.layout.cgallery_activity_grid_picker);

        naviIcon = findViewById(R.id.cgallery_grid_picker_toolbar_navi_icon);
        selectedCountText = findViewById(R.id.cgallery_grid_max_picker_shim);
        nextButton = findViewById(R.id.cgallery_multi_next);
        deleteButton = findViewById(R.id.cgallery_grid_delete_btn);
        // Delete starts disabled because nothing is selected yet; the next button keeps whatever
        // state the layout gives it.
        deleteButton.setEnabled(false);
        naviIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // RecyclerView
        pickerList = findViewById(R.id.cgallery_grid_picker_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pickerList.setLayoutManager(linearLayoutManager);
        adapter = new GridAdapter(this);
        // The adapter reports item events back through this activity's GridItemListener methods.
        adapter.setItemListener(this);//设置自己的监听
        pickerList.setAdapter(adapter);
        // RecyclerView 结束

        maxPicked = getIntent().getIntExtra("key-max-picked", 9);
        // Shows 0 at start; onItemClick, onMediaRemoved and the delete click update it afterwards.
        selectedCountText.setText(getString(R.string.cgallery_selected, 0));
        // GridEditHelper works inside the decor view, the window's root view group.
        editHelper = new GridEditHelper((ViewGroup) getWindow().getDecorView());

        // Runs only on first creation; after recreation the restored fragment stays and
        // fragmentManager stays null.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FragmentFactory fragment = FragmentFactory.newInstance(mediaType);
            transaction.add(R.id.cgallery_grid_picker_fragment, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check repeats on every later resume, so a permission revoked while paused sends the user
        // to the permission screen again.
        if (permissionCheckedOnCreate) {
            // The first resume after onCreate only resets the flag, because onCreate has just run
            // the check.
            permissionCheckedOnCreate = false;
        } else {
            checkPermissions();
        }
    }

    /**
     * These static accessors expose the fields directly; the views and adapter are null until
     * onCreate assigns them.
     */
    public static GridAdapter adapterOf(CGalleryGridEditorPickerActivity activity) {
        return activity.adapter;
    }

    public static int maxPickedOf(CGalleryGridEditorPickerActivity activity) {
        return activity.maxPicked;
    }

    public static ShimmerTextView selectedCountTextOf(CGalleryGridEditorPickerActivity activity) {
        return activity.selectedCountText;
    }

    public static TextView nextButtonOf(CGalleryGridEditorPickerActivity activity) {
        return activity.nextButton;
    }

    public static ImageView deleteButtonOf(CGalleryGridEditorPickerActivity activity) {
        return activity.deleteButton;
    }

    public static RecyclerView pickerListOf(CGalleryGridEditorPickerActivity activity) {
        return activity.pickerList;
    }
}
