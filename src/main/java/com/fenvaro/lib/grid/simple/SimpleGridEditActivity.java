/*
 * Hosts a photo grid editor. Image URIs arrive in the launching intent, and layout definitions for
 * that image count are parsed from assets on a background task. A square GridEditView then shows
 * the images through EditGridAdapter. The view reports user actions through GridEditListener
 * callbacks, which swap, remove or replace images or hand them to an outside editor; picker and
 * editor results come back through onActivityResult under request codes 6 and 3. Saving renders
 * the view into a bitmap off the main thread and hands it to a SaveService bound between onStart
 * and onStop, whose callback sets the activity result and finishes.
 */
package com.fenvaro.lib.grid.simple;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.grid.common.edit.base.CanvasDrawable;
import grid.editor.lib.core.support.EditHandler;
import grid.editor.lib.core.support.GridCell;
import grid.editor.lib.core.support.GridDragListener;
import grid.editor.lib.core.support.GridEditListener;
import com.grid.common.edit.base.LayoutParamsSet;
import grid.editor.lib.core.support.LayoutParser;
import grid.editor.lib.core.support.LayoutPickerFragment;
import grid.editor.lib.core.support.R;
import grid.editor.lib.core.support.RemoveDialogCancelListener;
import grid.editor.lib.core.support.RemoveDialogCloseListener;
import grid.editor.lib.core.support.RemoveDialogConfirmListener;
import grid.editor.lib.core.support.SaveDialogCancelListener;
import grid.editor.lib.core.support.SaveDialogConfirmListener;
import grid.editor.lib.core.support.SaveServiceConnection;
import grid.editor.lib.core.support.SavingDialog;
import grid.editor.lib.core.support.StoragePaths;
import grid.editor.lib.core.support.ThumbnailTarget;
import grid.editor.lib.core.support.history.EditRecords;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the layout picker's listener, the save service's callback and the grid view's listener,
 * so all three report into the same fields.
 */
public class SimpleGridEditActivity extends AppCompatActivity implements LayoutPickerFragment.OnLayoutSelectedListener
        , SaveService.SaveCallback, GridEditListener {
    public FrameLayout gridContainer;
    public SimpleGridEditActivity.EditGridAdapter gridAdapter;
    public LinearLayout bannerAdContainer;
    public FrameLayout bottomContainer;
    public FrameLayout bottomTipContainer;
    public Toolbar toolbar;
    public SavingDialog saveDialog;
    public GridEditView gridEditView;
    public View editorContainer;

    /**
     * Current images in display order. The adapter wraps this same list, so swaps and removals
     * here change what the grid shows once the adapter is refreshed.
     */
    public ArrayList<Uri> imageUris;
    /**
     * Keys of cells removed so far, in removal order. countRemovedBefore uses them to map a key
     * onto its current position.
     */
    public ArrayList<Integer> removedIndices;
    public float density = 0;
    /**
     * Index into imageUris that a replace or edit result will overwrite; set just before the
     * picker or editor is started.
     */
    public int pendingPosition;

    /**
     * Last layouts parsed for the current image count; onLayoutSelected indexes into it.
     */
    public List<LayoutParamsSet> layoutParamsList = null;
    public Handler handler = new EditHandler(this);

    public SaveService saveService;
    public ServiceConnection serviceConnection = new SaveServiceConnection(this);
    public View.OnDragListener dragListener = new GridDragListener(this);
    public Resources res;

    /**
     * Set by onShowTip and cleared by resetEditor.
     */
    public boolean tipShowing = false;
    public int tipIndex = 0;

    /**
     * Read only in setupWindow, which runs during onCreate, so they must be set before then to
     * have any effect.
     */
    public boolean lightStatusBar = false;
    public boolean lightNavigationBar = false;

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the connection object receives
     * the binder.
     */
    public final void bindSaveService() {
        Intent saveServiceIntent = new Intent(this, SaveService.class);
        bindService(saveServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The service and its callback are kept, so a save finishing while stopped still reaches
     * onImageSaved and the editor finishes.
     */
    public final void unbindSaveService() {
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Runs on the thread pool rather than AsyncTask's default serial executor, so it does not
     * queue behind other tasks. The image count is taken at call time.
     */
    public void startLoadLayoutParams() {
        new LoadLayoutParamsTask(imageUris.size(), density).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both positions must be valid indices into imageUris, or Collections.swap throws
     * IndexOutOfBoundsException.
     */
    public void swapUris(int fromPosition, int toPosition) {
        Collections.swap(imageUris, fromPosition, toPosition);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Counts removed keys smaller than index, which is how far a cell with that key has shifted
     * left. Example: removed [1, 3] and index 4 give 2, so key 4 now sits at position 2.
     */
    public int countRemovedBefore(List<Integer> removed, int index) {
        int count = 0;
        if (removed.size() != 0) {
            for (int value : removed) {
                if (value < index)
                    count++;
            }
        }
        return count;
    }

    // Parses the layout definitions for the given image count from the assets.
    public final List<LayoutParamsSet> getLayoutParamsList(int count, float density) {
        // For a count of 4 this opens layouts/layout_4.xml.
        String path = "layouts/layout_" + count + ".xml";
        try (InputStream stream = getAssets().open(path)) {
            layoutParamsList = new LayoutParser().parse(stream, density);
        } catch (Exception e) {
            // Any failure, including a missing asset, is only printed; the method then returns
            // whatever the field already held, which is null if nothing was parsed before.
            e.printStackTrace();
        }
        return layoutParamsList;
    }

    /**
     * -1 is Activity.RESULT_OK. Code 6 comes from onReplaceImage and code 3 from onEditImage. Both
     * put the returned uri at pendingPosition and rebuild the grid, and only an edited image is
     * also recorded in EditRecords. A result without data or uri leaves the grid unchanged.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 6 && resultCode == -1) {
            if (intent != null) {
                Uri selectedImage = intent.getData();
                if (selectedImage != null) {
                    imageUris.set(pendingPosition, selectedImage);
                    resetEditor();
                }
            }
        }

        if (resultCode == -1 && requestCode == 3) {
            if (intent != null) {
                Uri selectedImage = intent.getData();
                if (selectedImage != null) {
                    EditRecords.add(selectedImage.toString(), this);
                    imageUris.set(pendingPosition, selectedImage);
                    resetEditor();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. It asks about saving first, with autoSave false picking
        // the save_before_exit message, and the dialog listeners decide what follows.
        showSaveDialog(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_grid_edit);
        editorContainer = (View) findViewById(R.id.simpleGridEditorContainer);
        removedIndices = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            imageUris = intent.getParcelableArrayListExtra("result_multi_pick");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        res = getResources();
        // Kept for LoadLayoutParamsTask, which passes it to the layout parser.
        density = res.getDisplayMetrics().density;
        // initViews reads res, which is assigned just above, so this order is required.
        initViews();
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.grid_edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the grid's popup and the saving dialog so neither stays attached to a
        // destroyed window.
        gridEditView.dismissPopup();
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            onBackPressed();
        } else if (R.id.action_save == id) {
            // The saving dialog is shown before the asynchronous render starts and is dismissed in
            // onImageSaved.
            saveDialog.show();
            saveImage();
            AdsHelper.getInstance().onImageSave();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        bindSaveService();
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindSaveService();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event, including moves, goes to the views first and the grid's selection is
        // cleared afterwards, so a view handling the event still sees the selection.
        boolean result = super.dispatchTouchEvent(ev);
        gridEditView.clearSelection();
        return result;
    }

    @Override
    public void onLayoutSelected(int index) {
        LayoutParamsSet layoutParamsSet = layoutParamsList.get(index);
        // Applies the chosen layout to the existing grid without rebuilding the adapter.
        gridEditView.setLayoutParamsSet(layoutParamsSet);
    }

    @Override
    public void onRemoveImage(View view, int key, LayoutParamsSet layoutParamsSet) {
        // key comes from the view. Subtracting the earlier removed keys turns it into the current
        // index in imageUris and in the layout set.
        int removedCount = countRemovedBefore(removedIndices, key);
        view.setTag(0);
        int position = key - removedCount;
        // The cell and uri are read before removal so they can be handed to the dialog listeners
        // below.
        GridCell cell = layoutParamsSet.getCell(position);
        layoutParamsSet.removeCell(position);
        Uri uri = imageUris.get(position);
        imageUris.remove(position);
        removedIndices.add(key);
        // With fewer than two images left, the user is asked instead of the grid being rebuilt.
        // The cancel and close listeners receive the view, key, uri, layout set and cell that were
        // just removed.
        if (imageUris.size() < 2) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.save_before_exit);
            dialogBuilder.setNegativeButton(R.string.Cancel, new RemoveDialogCancelListener(this, view, key, uri, layoutParamsSet, cell));
            dialogBuilder.setPositiveButton(R.string.ok, new RemoveDialogConfirmListener(this));
            dialogBuilder.setOnCancelListener(new RemoveDialogCloseListener(this, view, key, uri, layoutParamsSet, cell));
            dialogBuilder.create().show();
        } else {
            // Otherwise the whole grid is rebuilt: initViews creates a new GridEditView and
            // SavingDialog and posts message 1 to the handler again.
            gridContainer.removeAllViews();
            initViews();
        }
    }

    @Override
    public void onReplaceImage(int index) {
        // Remembered so that the result for request code 6 lands in the right slot.
        pendingPosition = index;
        Intent pickerIntent;
        // A caller may pass its own picker intent under "intent-picker". Otherwise a plain
        // ACTION_PICK for images is used.
        Intent intent = getIntent();
        if (intent != null) {
            pickerIntent = intent.getParcelableExtra("intent-picker");
            if (pickerIntent == null) {
                pickerIntent = new Intent(Intent.ACTION_PICK).setType("image/*");
            }
        } else {
            pickerIntent = new Intent(Intent.ACTION_PICK).setType("image/*");
        }
        startActivityForResult(pickerIntent, 6);
    }

    @Override
    public void onShowTip(int index) {
        tipShowing = true;
        tipIndex = index;
        setBottomViewVisible(false);
    }

    @Override
    public void onEditImage(Uri imageUri, int imagePosition) {
        if (imageUri != null) {
            pendingPosition = imagePosition;
            Intent editIntent = new Intent(Intent.ACTION_EDIT);
            editIntent.setDataAndType(imageUri, "image/*");
            // resolveActivity checks that some app handles ACTION_EDIT for images; without that
            // check, startActivityForResult would throw ActivityNotFoundException. A null uri does
            // nothing.
            if (editIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(editIntent, 3);
            } else {
                Toast.makeText(this, R.string.toast_noImageEditor, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onImageSaved(Uri savedUri, String path) {
        if (saveDialog != null) {
            // The dialog is dismissed before the result is checked, so it also closes when a save
            // fails.
            saveDialog.dismiss();
        }
        // A failed save (null uri) keeps the editor open instead of reporting a result.
        if (savedUri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(savedUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onQueueStateChanged(boolean busy) {

    }

    /**
     * Lets content lay out behind the status and navigation bars from API 16. Light bar icons are
     * added only when the matching field is set and the API allows them: 23 for the status bar and
     * 26 for the navigation bar. From API 21 both bars take the editor background colour.
     */
    public final void setupWindow() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        View decorView = getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (lightStatusBar) {
                    visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (lightNavigationBar) {
                        visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                }
            }
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            visibility = visibility | uiOptions;
        }
        decorView.setSystemUiVisibility(visibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_color_grid_edit_contain_bg));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_color_grid_edit_contain_bg));
        }
    }

    public final void loadBannerAd() {
        bannerAdContainer = (LinearLayout) this.findViewById(R.id.banner_ad);
        int screenHeight = getScreenHeight(this);
        // The height is in pixels; screens 1000 pixels tall or less get no banner.
        if (screenHeight > 1000)
            AdsHelper.getInstance().loadBanner(getApplicationContext(), bannerAdContainer);
    }

    public final void initViews() {
        DisplayMetrics dm = res.getDisplayMetrics();
        int margin = res.getDimensionPixelSize(R.dimen.editer_gridview_marginLR);
        // The grid is a square as wide as the screen minus the margin. For example, 1080 pixels
        // with a 40 pixel margin gives a 1040 by 1040 view centred in the container.
        int width = dm.widthPixels - margin;
        gridContainer = (FrameLayout) findViewById(R.id.container);
        // A new SavingDialog replaces any previous one each time the views are rebuilt.
        saveDialog = new SavingDialog(this);
        bottomContainer = (FrameLayout) findViewById(R.id.bottom);
        bottomTipContainer = (FrameLayout) findViewById(R.id.bottom_tip);
        gridEditView = new GridEditView(this, this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width, Gravity.CENTER);
        gridContainer.addView(gridEditView, params);
        // Message 1 goes through the handler, so whatever it triggers runs later on the handler's
        // looper, not inside this call.
        handler.obtainMessage(1).sendToTarget();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getHeight is deprecated and reports the default display's height in pixels.
        return wm.getDefaultDisplay().getHeight();
    }

    public void refreshAdapter() {
        gridEditView.setAdapter(gridAdapter);
    }

    /**
     * Drops the grid's child views and reattaches the same adapter, so every cell is inflated
     * again from imageUris. Any tip is then hidden and the layout picker area shown.
     */
    public void resetEditor() {
        gridEditView.removeAllViews();
        refreshAdapter();
        tipShowing = false;
        setBottomViewVisible(true);
    }

    /**
     * The adapter wraps imageUris itself, not a copy. The layout picker is added only for two or
     * more images and only while the activity is not finishing. A commit after the state is saved
     * throws IllegalStateException, which is caught and printed. A single image hides the bottom
     * area entirely.
     */
    public final void setupGrid() {
        gridAdapter = new SimpleGridEditActivity.EditGridAdapter(this, imageUris);
        gridEditView.setAdapter(gridAdapter);
        if (imageUris.size() > 1 && !isFinishing()) {
            try {
                LayoutPickerFragment fragment = LayoutPickerFragment.newInstance(imageUris.size());
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.bottom, fragment);
                transaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    public final void showSaveDialog(boolean autoSave) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // autoSave picks the message and is also handed to the confirm listener.
        int message = autoSave ? R.string.title_save_dialog : R.string.save_before_exit;
        dialogBuilder.setMessage(message);
        dialogBuilder.setNegativeButton(R.string.Cancel, new SaveDialogCancelListener(this));
        dialogBuilder.setPositiveButton(R.string.ok, new SaveDialogConfirmListener(this, autoSave));
        dialogBuilder.create().show();
    }

    public final void saveImage() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The destination folder comes from the default preference "pref_camera_storage_key",
        // falling back to StoragePaths.getDefaultFolder().
        String folderPath = defaultPrefs.getString("pref_camera_storage_key", StoragePaths.getDefaultFolder());
        new SavePictureTask(gridEditView, folderPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Exactly one of the picker area and the tip area is visible afterwards.
     */
    public void setBottomViewVisible(boolean isShow) {
        if (isShow) {
            bottomTipContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
            bottomTipContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses layouts off the main thread. onPostExecute then runs on the main thread, builds the
     * grid and applies the first parsed layout as the default. A null result is only logged.
     */
    private class LoadLayoutParamsTask extends AsyncTask<Void, Void, List<LayoutParamsSet>> {
        public float density;
        public int count;

        public LoadLayoutParamsTask(int count, float density) {
            this.count = count;
            this.density = density;
        }

        @Override
        public List<LayoutParamsSet> doInBackground(Void... params) {
            // Through getLayoutParamsList this also assigns the activity's layoutParamsList field,
            // which onLayoutSelected later reads.
            return SimpleGridEditActivity.this.getLayoutParamsList(count, density);
        }

        @Override
        public void onPostExecute(List<LayoutParamsSet> layoutParamsSets) {
            if (layoutParamsSets != null) {
                LayoutParamsSet layoutParamsSet = layoutParamsSets.get(0);
                setupGrid();
                gridEditView.setLayoutParamsSet(layoutParamsSet);
            } else {
                Log.e("SimpleGridEditActivity", "LoadLayoutParamsTask result == null");
            }
        }
    }

    /**
     * The size is read in the constructor on the main thread. The background step draws the view
     * into an ARGB_8888 bitmap of that size; 1040 by 1040 at 4 bytes per pixel needs about 4.3 MB.
     */
    private class SavePictureTask extends AsyncTask<Void, Void, Bitmap> {
        public View mView;
        public String mPath;
        public int mW;
        public int mH;

        public SavePictureTask(View view, String path) {
            mView = view;
            mPath = path;
            mW = mView.getWidth();
            mH = mView.getHeight();
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(mW, mH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                ((CanvasDrawable) mView).drawOnCanvas(canvas);
            } catch (OutOfMemoryError error) {
                // When allocation or drawing runs out of memory, any partial bitmap is recycled
                // and null is returned, so no save is attempted.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                Log.e("SimpleGridEditActivity", "SavePictureTask OutOfMemoryError");
                return null;
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Saving needs the service to have been bound once; a save still runs after onStop.
            // It is always JPEG at quality 100.
            if (bitmap != null && saveService != null) {
                saveService.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, mPath, getContentResolver());
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity. Glide is tied to the application context,
     * and every image is centre-cropped and decoded as a bitmap.
     */
    public static class EditGridAdapter extends BaseAdapter {
        public final ArrayList<Uri> uris;
        public LayoutInflater inflater;
        public RequestBuilder<Bitmap> imageManager;
        public RequestOptions requestOptions;

        public EditGridAdapter(Context context, ArrayList<Uri> uris) {
            this.uris = uris;
            this.inflater = LayoutInflater.from(context);
            this.requestOptions = RequestOptions.centerCropTransform();
            this.imageManager = Glide.with(context.getApplicationContext()).asBitmap().apply(requestOptions);
        }

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Uri getItem(int position) {
            // An empty list gives null instead of calling get.
            if (uris != null && uris.size() > 0) {
                return uris.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a fresh item view, which then gets
            // GridEditView's own layout params.
            View view = inflater.inflate(R.layout.grid_editor_item, null);
            GridEditView.LayoutParams layoutParams = new GridEditView.LayoutParams();
            view.setLayoutParams(layoutParams);
            loadThumbnail(position, view);
            return view;
        }

        public final void loadThumbnail(int position, View view) {
            // Loads only when the inflated root is an ImageView; any other root is returned
            // without an image. Each load goes through a ThumbnailTarget created with 330 and 330.
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                Uri uri = uris.get(position);
                imageManager.load(uri).into(new ThumbnailTarget(this, 330, 330, imageView));
            }
        }
    }
}
