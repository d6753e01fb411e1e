/*
 * Lets the user browse folders under external storage and pick one, then hands the chosen absolute
 * path back to the caller as the "storagePath" result extra. Tapping a folder row moves into that
 * folder, and pathStack with pathIndex record the trail so that back presses can climb out again,
 * while the horizontal path list shows the current location. At the storage root a back press, or
 * checking any row, opens a confirm dialog whose OK button sets the result and finishes.
 * readStyleFromIntent must run before initViews, because the adapters receive the style and
 * colours it sets.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.AnimResources;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.view.TipDialog;

import editor.adapter.PathAdapter;
import editor.adapter.StorageListAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import app.editor.config.BitmapUtils;

public class StorageActivity extends AppCompatActivity implements View.OnClickListener, StorageListAdapter.StorageListener {
    public final String tag = "StorageActivity";

    public ImageView backButton;
    public TextView pathText;
    public ImageView backgroundView;
    public RecyclerView storageList;
    public RelativeLayout dialogLayout;

    public StorageListAdapter folderAdapter;//文件夹列表适配器

    public RecyclerView pathList;//显示当前文件夹位置数组列表
    public PathAdapter pathAdapter;//文件夹位置适配器

    public String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();//要显示的文件路径
    public ArrayList<String> subDirs = new ArrayList<>();//显示的文件夹名称数组

    public ArrayList<String> pathStack = new ArrayList<>();//记录文件夹位置
    /**
     * Position of currentPath within pathStack; it grows by one on each step down and is clamped
     * at 0 when climbing.
     */
    public int pathIndex = 0;

    /**
     * Either "default" or the "key_style_type" extra; only "white" loads backgroundColor and
     * foregroundColor.
     */
    public String styleType = "default";

    // hand the chosen path back to the caller
    public final void returnPath(String path) {
        // Only sets the result; callers finish the activity themselves afterwards.
        Intent intent = new Intent();
        intent.putExtra("storagePath", path);
        setResult(RESULT_OK, intent);
    }

    /**
     * Filled only for the "white" style, otherwise they keep 0.
     */
    public int backgroundColor;
    public int foregroundColor;

    public boolean enabled = false;

    @Override
    public void onBackPressed() {
        // navigateUp climbs one level and returns false, so the activity stays open; only at the
        // storage root does the back press open the confirm dialog instead.
        if (navigateUp()) {
            showConfirmDialog();
        }
    }

    /**
     * Returns true without changes when already at the root; otherwise it drops the top entry and
     * moves to the previous one, e.g. stack [root, root/DCIM] at index 1 becomes [root] at index 0
     * with currentPath root.
     */
    public final boolean navigateUp() {
        final boolean atRoot;
        if (currentPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            atRoot = true;
        } else {
            atRoot = false;
            pathStack.remove(pathIndex);//移除当前路径
            pathIndex--;
            // The clamp keeps the get() below in range when the index was already 0.
            pathIndex = pathIndex >= 0 ? pathIndex : 0;
            pathList.scrollToPosition(pathIndex);//显示上一层路径
            currentPath = pathStack.get(pathIndex);
            reloadDirectories(currentPath);
            // The label shows the path with the storage root prefix replaced by "/sdcard".
            pathText.setText(currentPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "/sdcard"));
            pathAdapter.setPath(currentPath);
        }
        return atRoot;
    }

    public final void showConfirmDialog() {
        final String folderName = folderAdapter.getSelectedItem();
        // With no selection the empty name leaves a trailing slash, which is why the OK handler
        // falls back to currentPath when folderName is empty.
        final String selectedPath = currentPath + "/" + folderName;
        final File selectedFile = new File(selectedPath);
        // The dialog shows the selection only if it is an existing directory, otherwise the
        // current folder.
        final String showText = selectedFile.isDirectory() ? selectedPath : currentPath;
        final int bgColor;
        int textColor = 0xFFFFFFFF;
        if ("white".equals(styleType)) {
            bgColor = backgroundColor;
            textColor = foregroundColor;
        } else {
            bgColor = getResources().getColor(ColorIds.editor_colorBackground);
        }
        // No dialog is built for a finishing or destroyed activity, since its window can no longer
        // host one.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final TipDialog tipDialog = new TipDialog(StorageActivity.this, bgColor, textColor, "", showText, false, false, "", -1, true);
        tipDialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onOkClick() {
                if (!TextUtils.isEmpty(folderName)) {
                    returnPath(selectedPath);
                } else {
                    returnPath(currentPath);
                }
                tipDialog.dismiss();
                finish();
                overridePendingTransition(0, AnimResources.editor_slide_right_out);
            }

            @Override
            public void onCancelClick() {
                // Cancel finishes without calling returnPath, so no result is set.
                finish();
            }
        });
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == EditorResourceIds.storage_return) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitmapUtils.setStatusBarColor(this, ColorIds.editor_colorBackground);
        setContentView(EditorLayoutIds.editor_preference_storage_dialog);
        // Order matters: initViews passes styleType and both colours to the adapters.
        readStyleFromIntent();
        initViews();
    }

    /**
     * Returns absolute paths of parentPath's child directories; an unreadable folder (listFiles
     * gives null) yields an empty list, and a parentPath that is not a directory yields a list
     * holding only that path.
     */
    public final ArrayList<String> listSubDirs(String parentPath) {
        ArrayList<String> subDirs = new ArrayList<>();

        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                }
                return false;
            }
        };

        File parent = new File(parentPath);
        if (parent.isDirectory()) {
            File[] list = parent.listFiles();
            if (list != null) {
                for (File file : list) {
                    if (file.isDirectory() && file.exists()) {
                        subDirs.add(file.getAbsolutePath());
                    }
                }
            }
        } else {
            subDirs.add(parent.getAbsolutePath());
        }
        return subDirs;
    }

    public final void readStyleFromIntent() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        styleType = intent.getStringExtra("key_style_type");
        if (styleType == null) {
            styleType = "default";
        }
        if ("white".equals(styleType)) {
            foregroundColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
    }

    public final void initViews() {

        backButton = findViewById(EditorResourceIds.storage_return);

        pathText = findViewById(EditorResourceIds.storage_current_path);
        // currentPath still equals the storage root here, so the label starts as "/sdcard".
        pathText.setText(currentPath.replace(currentPath, "/sdcard"));  //开始显示的路径

        backgroundView = findViewById(EditorResourceIds.storage_background);

        storageList = findViewById(EditorResourceIds.storage_list);

        dialogLayout = findViewById(EditorResourceIds.rl_storage_dialog);

        // Seeds the trail with the root at index 0, the level navigateUp finally returns to.
        pathStack.add(currentPath);
        subDirs.addAll(listSubDirs(currentPath));
        storageList.setLayoutManager(new LinearLayoutManager(this));
        // subDirs is shared with the adapter, and reloadDirectories refills this same list.
        folderAdapter = new StorageListAdapter(this, subDirs);
        folderAdapter.setTheme(styleType, foregroundColor, backgroundColor);
        storageList.setAdapter(folderAdapter);
        folderAdapter.setListener(this);
        backButton.setOnClickListener(this);

        pathList = findViewById(EditorResourceIds.scroll_path);
        final LinearLayoutManager linearCenterLayoutManager = new LinearLayoutManager(this);
        linearCenterLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        pathList.setLayoutManager(linearCenterLayoutManager);
        pathAdapter = new PathAdapter();
        pathAdapter.setListener(new PathAdapter.PathClickListener() {
            @Override
            public void onPathClick(String position) {
                // A tapped path entry is pushed as a new level rather than popping back to it, so
                // later back presses retrace every step taken.
                currentPath = position;
                pathStack.add(currentPath);
                pathIndex++;
                pathList.scrollToPosition(pathIndex);
                reloadDirectories(currentPath);
            }
        });
        pathAdapter.setTheme(styleType, foregroundColor, backgroundColor);
        pathList.setAdapter(pathAdapter);
        pathAdapter.setPath(currentPath);

        // Any non-default style gets a light status bar and the tinted header.
        if (!"default".equals(styleType)) {
            BitmapUtils.setLightStatusBar(this, true);
            backButton.setColorFilter(foregroundColor);
            pathText.setTextColor(foregroundColor);
            dialogLayout.setBackgroundColor(backgroundColor);
        }
    }

    public final void reloadDirectories(String path) {
        // Paths shorter than the DIRECTORY_DCIM constant are ignored and leave the list unchanged.
        if (path != null && path.length() >= Environment.DIRECTORY_DCIM.length()) {
            String reservedDir = path.substring(Environment.DIRECTORY_DCIM.length());
            "".equals(reservedDir);
            // The list is cleared and refilled in place before setPaths hands it to the adapter
            // again.
            subDirs.clear();
            subDirs.addAll(listSubDirs(path));
            folderAdapter.setPaths(subDirs);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Out-of-range positions are ignored, so a click arriving after a refresh cannot index
        // past the new list.
        if (subDirs != null && (position >= 0 && position < subDirs.size())) {
            currentPath = subDirs.get(position);
            pathStack.add(currentPath);
            pathIndex++;
            pathAdapter.setPath(currentPath);
            pathList.scrollToPosition(pathIndex);
            reloadDirectories(currentPath);
            pathText.setText(currentPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "/sdcard"));
        }
    }

    @Override
    public void onItemChecked(View view, int position, boolean checked, String str) {
        // Checking any row opens the confirm dialog, which reads the selection back from
        // folderAdapter.
        showConfirmDialog();
    }
}
