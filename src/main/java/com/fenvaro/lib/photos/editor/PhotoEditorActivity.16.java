package com.fenvaro.lib.photos.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import editor.background.BackgroundDrawableLoader;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.ImageLayer;
import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.lib.photos.editor.layers.elements.PosterElement;
import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.CategorySplicingCoverFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.LayoutFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageEditFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment2;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.stickershop.fragment.StickerFragment;
import com.fenvaro.photos.imageprocs.ProcessingService;
import app.editor.EditorCallback;
import imageedit.ElementEffect;
import imageedit.ImageLoader;
import java.util.ArrayList;
import java.util.List;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.CollageSizeController;
import app.layers.FreeBackgroundLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.PosterLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingLayer;
import app.layers.TextLayer;
import app.editor.AspectRatioListener2;
import app.editor.ElementListProvider;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.OpacityListener;
import app.editor.ProgressListener;
import app.editor.VisibilityListener;
import loading.ImageLayerModel;
import model.CollageItem;
import styles.TextStyle;
import app.editor.config.ItemList;
import viewmodel.CollageViewModel;

// Handles switching between the editing fragments, the results returned by the image pickers,
// and the steps taken when the back button is pressed.
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, EditorCallback, Toolbar.OnMenuItemClickListener {
    public Handler handler;
    public SharedPreferences preferences;
    public EditorView editorView;
    public ImageLoader layerManager2;
    public EditorManager layerManager;
    public CategoryMainFragment adjustPanel;
    public BorderPageFragment editorViewHolder;
    public LayerElement currentLayer;
    public ProgressListener dismissListener;
    public ImageLayer currentElement;
    public RatioFragment adjustFragment3;
    public PosterElement imageLayer;
    public OpacityListener coverFragment;
    public EditorConfig editorConfig;
    public PosterLayer lightTool;
    public PosterOperateFragment containerView;
    public LayoutFragment bottomMenuFragment2;
    public LayoutPageFragment adjustFragment;
    public OperateFragment backgroundFragment;
    public CategoryPosterCoverFragment posterCoverFragment;
    public ArrayList<Uri> imageUris;
    public ShapeElement shapeElement;
    public FrameLayout bottomContainer4;
    public PosterOperateFragment2 drawFragment;
    public SplicingLayer splicingController;
    public CategorySplicingCoverFragment splicingCoverFragment;
    public Fragment currentFragment2;
    public Fragment currentFragment = null;
    public EditorScrollView scrollView;
    public TypeOfEditor editorType = TypeOfEditor.None;
    public boolean hasPendingChange = false;
    public boolean isImageHidden = false;
    public int maxSize = 1920;
    public String outputFormat = "JPEG";
    public String savePath;
    public int saveImageQuality = 100;
    public CropFragment bottomMenuFragment;
    public boolean editingEnabled = false;
    public int currentIndex2 = 0;
    public boolean isSaving2 = false;
    public FreeEffectSplicingLayer adjustManager;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ProcessingService processingService;
    public CategoryNewTextFragment textFragment;
    public boolean isTextEditing = false;
    public ImageView bottomImageView;
    public EditText textInput;
    public InputMethodManager inputMethodManager;
    public ConstraintLayout rootLayout2;
    public TextElement pendingLayer;
    public boolean isCropMode = false;
    public boolean cropEnabled = false;
    public CollageSizeController brushTool;
    public CollageLayer collageController;
    public AppCompatImageView previewImage;
    public FreeOperateFragment stickerFragment;
    public FreeBackgroundLayer adjustController;
    public FreeBackgroundFragment cropFragment;
    public boolean batchMode = false;
    public EditorElement selectedLayer;
    public ConstraintLayout rootLayout3;
    public VisibilityListener bottomBar;
    public SingleImageLayer adjustmentState;
    public ItemList<CollageItem> bitmapList;
    public ImageView previewImage2;
    public SaveFragment adjustFragment4;
    public boolean doneEnabled = false;
    public boolean isBackEnabled = true;
    public boolean isBottomBarHidden = false;

    /**
     * Poster mode also records the filter as currentFragment2, so a back press closes it through
     * the currentFragment2 branch. In other modes it is shown without being tracked there.
     */
    public final void addCoverFragment(){
        FilterFragment filterFragment = new FilterFragment();
        this.coverFragment = filterFragment;
        this.currentFragment = filterFragment;
        if(editorType == TypeOfEditor.Poster){
            currentFragment2 = filterFragment;
        }
        showFragment(filterFragment);
    }

    @Override
    public void onSeek(int progress) {
        if(this.dismissListener != null) {
            this.dismissListener.onSeek(progress);
        }

    }

    @Override
    public ElementListProvider getMaskManager() {
        if(editorType == TypeOfEditor.Single){
            return this.adjustmentState;
        }else if(editorType == TypeOfEditor.Collage){
            return this.collageController;
        }else if(editorType == TypeOfEditor.Free){
            return this.adjustManager;
        }else if(editorType == TypeOfEditor.Poster){
            return lightTool;
        }else if(editorType == TypeOfEditor.Splicing){
            return splicingController;
        }
        return null;
    }

    @Override
    public void onElementSelected(TextElement element) {
        if (element != null) {
            if (element == selectedLayer && !isTextEditing && !editingEnabled) {
                if (splicingCoverFragment != null) {
                    splicingCoverFragment.hideWithAnimation(200, true);
                }
                // Selecting the already selected element again opens the text editor for it
                pendingLayer = element;
                batchMode = true;
                closeEditorFragment(true);
                textFragment = new CategoryNewTextFragment();
                setThemeProvider(textFragment);
                // With isTextEditing set, further taps on the same element take the else branch
                // and do not stack another text fragment.
                isTextEditing = true;
                currentFragment =  textFragment;
                showFragment( textFragment);
                textFragment.bindTextStyle(element.getTextStyle());
                updateLayerSize();
            }else{
                closeEditorFragment(false);
                if(textFragment != null){
                    currentFragment = textFragment;
                    textFragment.bindTextStyle(element.getTextStyle());
                }
            }
        }
        // This is assigned after the comparison above, so the comparison sees the previous
        // selection. A null element also clears it, so the next tap on any element counts as a
        // first tap.
        selectedLayer = element;
    }

    public final void hideImageOverlay() {
        // Acts only in collage mode and only while the preview is visible, so isImageHidden is set
        // only when this call hid it.
        if (collageController != null && previewImage != null && previewImage.getVisibility() == View.VISIBLE) {
            isImageHidden = true;
            previewImage.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the controls again defers to updateHistoryButtons, which decides per state what
     * reappears. Nothing is forced visible here.
     */
    public final void setBottomControlsHidden(boolean hidden) {
        if (hidden) {
            redoButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
        } else {
            updateHistoryButtons();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are acted on only when they are RESULT_OK and carry data. Any other combination
        // is ignored, apart from the cancel case at the end.
        if (resultCode == RESULT_OK && data != null) {
            // Only the first selected image is kept. imageUris is replaced by a one-element list
            // before message 1 is posted, so the handler sees the new list.
            if(requestCode == 1){
                ArrayList<Uri> imageUris = data.getParcelableArrayListExtra("key-select-uris"); // Get selected image URIs
                if (imageUris != null) { // Check if any images were selected
                    if (!imageUris.isEmpty()) {
                       Uri uri = imageUris.get(0);
                       this.imageUris = new ArrayList<Uri>();
                       this.imageUris.add(uri);
                       handler.obtainMessage(1).sendToTarget();
                    }
                }
            } else if(requestCode == 2){
                // The field itself is overwritten with the whole returned list, even when it holds
                // one image or fewer. A collage layer is built only for two or more images, using
                // the first collage item the view model offers for that count.
                imageUris = data.getParcelableArrayListExtra("result_multi_pick");
                if (imageUris != null) { // Check if any images were selected
                    if (imageUris.size()>1) {
                        CollageViewModel viewModel = (new ViewModelProvider(this)).get(CollageViewModel.class);
                        viewModel.getCollageItems(imageUris.size()).observe(this, new Observer<ItemList<CollageItem>>() {
                            @Override
                            public void onChanged(ItemList<CollageItem> bitmapItems) {
                                if ((bitmapItems != null) && (bitmapItems.size() > 0)) {
                                    CollageItem bitmapItem = bitmapItems.get(0);
                                    CollageLayer collageLayerController = new CollageLayer(PhotoEditorActivity.this, getEditorConfig(PhotoEditorActivity.this));
                                    collageLayerController.updateShape(bitmapItem);
                                    getMediaProvider(PhotoEditorActivity.this).addLayer(collageLayerController);
                                }
                            }
                        });
                    }
                }
            }else if (requestCode == 3) {
                // Nothing to do for this request
            } else if (requestCode == 4) {
                // cropEnabled is reset on any successful result for this request, even when no
                // image ends up being replaced.
                cropEnabled = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null) {
                    if (uris.size() > 0) {
                        Uri uri = uris.get(0);
                        if (collageController != null && currentLayer != null && processingService != null) {
                            // A pick that is already in imageUris is rejected with a message, so
                            // the same image never fills two slots. This assumes imageUris was
                            // filled by an earlier pick.
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    // Matching is by path, not full Uri equality, and without a
                                    // break every entry with that path is replaced. Request 8
                                    // below stops at the first match.
                                    if (currentLayer.getImageUri().getPath().equals(imageUris.get(i).getPath())) {
                                        imageUris.set(i, uri);
                                    }
                                }
                                // The replacement goes into the slot given by currentIndex2, not
                                // the index found in the loop.
                                collageController.replaceImage(uri, processingService.getEngine(), currentIndex2);
                            } else {
                                Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }else if (requestCode == 5) {
            List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null) {
            if (uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (editorView != null) {
                        if (brushTool != null) {
                            // Colour mode is switched off before the image loads. Re-setting the
                            // current index applies that index again under image mode.
                            brushTool.setUseColor(false);
                            brushTool.setIndex(brushTool.getIndex());
                            BackgroundDrawableLoader task = brushTool.loadFromUri(uri);
                            if(bottomBar != null){
                                bottomBar.onVisibilityChanged(true);
                            }
                            // A listener is attached only when loading returned a task. The bottom
                            // bar is shown either way.
                            if (task != null) {
                                setListener(task);
                            }
                        } else {
                            brushTool = new CollageSizeController(this, editorConfig);
                            brushTool.setUseColor(false);
                            brushTool.setIndex(0);
                            BackgroundDrawableLoader task = brushTool.loadFromUri(uri);
                            // The new controller starts at index 0, and the manager state moves to
                            // 1 only when addLayer accepts the layer.
                            if (layerManager2.addLayer(brushTool)) {
                                layerManager2.setState(1);
                            }
                            if(bottomBar != null){
                                bottomBar.onVisibilityChanged(true);
                            }
                            if (task != null) {
                                setListener(task);
                            }
                        }
                    }
                    // This records that the background is now an image rather than a colour.
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            editor.putBoolean("is_background_color", false);
                            editor.apply();
                        }
                    }
                }
            }
        }
            else if (requestCode == 6) {
                // Save settings change only when the result reports a change. The fallback values
                // match the field defaults: JPEG, quality 100, size 1920.
                boolean isSave  = data.getBooleanExtra("isChange", false);
                if(isSave){
                    savePath = data.getStringExtra("save_path");
                    outputFormat = data.getStringExtra("save_image_format");
                    saveImageQuality = data.getIntExtra("save_image_quality", 100);
                    maxSize = data.getIntExtra("save_image_size", 1920);
                }
            } else if (requestCode == 7) {
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
            if (uris != null) {
                if (uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (editorView != null) {
                        ImageLayerModel model = null;
                        if (adjustController != null) {
                            adjustController.setShowColor(false);
                            adjustController.setCustomImage(true);
                            adjustController.setPath(uri.toString());
                            // The colour flag and custom image path are set before the layer is
                            // created from the URI. A newly made controller is added to the
                            // manager only once.
                            model = adjustController.createLayerFromUri(uri);

                        } else {
                            adjustController = new FreeBackgroundLayer(this, editorConfig);
                            adjustController.setShowColor(false);
                            adjustController.setCustomImage(true);
                            adjustController.setPath(uri.toString());
                            model = adjustController.createLayerFromUri(uri);
                            if (layerManager2.addLayer(adjustController)) {
                                layerManager2.setState(1);
                            }
                        }
                        if(bottomBar != null){
                            bottomBar.onVisibilityChanged(true);
                        }
                        if(cropFragment != null){
                            // The selection in the background fragment is cleared, so no preset
                            // stays marked while a custom image is in use.
                            cropFragment.resetSelection(-1);
                        }
                        if (model != null) {
                            setListener(model);
                        }
                    }
                }
            }
        }else if (requestCode == 8) {
                if (adjustManager != null) {
                    List<Uri> uri = data.getParcelableArrayListExtra("key-select-uris");
                    if (uri != null) {
                        if (uri.size() > 0) {
                            Uri uri1 = uri.get(0);
                            // A null currentElement also leads to the same-image message. Only the
                            // first entry with a matching path is replaced.
                            if(!imageUris.contains(uri1) && currentElement != null){
                                for (int i =0;i<imageUris.size();i++){
                                    if(currentElement.getImageUri().getPath().equals(imageUris.get(i).getPath())){
                                        imageUris.set(i,uri1);
                                       break;
                                    }
                                }
                                adjustManager.replaceImage(uri1, this);
                            }else{
                                Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }else if (requestCode == 10) {
                cropEnabled = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null) {
                    if (uris.size() > 0) {
                        Uri uri = uris.get(0);
                        if (lightTool != null && imageLayer != null) {
                            // As with request 4, every entry whose path matches is replaced, and
                            // the slot is currentIndex2.
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    if (imageLayer.getImageUri().getPath().equals(imageUris.get(i).getPath())) {
                                        imageUris.set(i, uri);
                                    }
                                }
                                lightTool.replaceImage(uri, this, currentIndex2);
                            } else {
                                Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (requestCode == 11) {
                cropEnabled = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null) {
                    if (uris.size() > 0) {
                        Uri uri = uris.get(0);
                        if (splicingController != null && shapeElement != null) {
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    if (shapeElement.getImageUri().getPath().equals(imageUris.get(i).getPath())) {
                                        imageUris.set(i,uri);
                                    }
                                }
                                splicingController.replaceImage(uri, this, currentIndex2);
                            } else {
                                Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if(requestCode == 12){
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    // A 720 by 1280 cutout size is assumed when the result carries no size extras.
                    int cutoutWidth = data.getIntExtra("cutoutWidth", 720);
                    int cutoutHeight = data.getIntExtra("cutoutHeight", 1280);
                    loadCutoutImage(imageUri, cutoutWidth, cutoutHeight);
                }
            }
        } else if(resultCode == RESULT_CANCELED && data == null){
            if(requestCode==7 || requestCode ==5){
                if(bottomBar != null){
                    bottomBar.onVisibilityChanged(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(adjustFragment4 == null){
            if(rootLayout3.getVisibility() == View.VISIBLE){
                // Alpha is zeroed as well as visibility, so the overlay starts transparent the
                // next time it is shown.
                rootLayout3.setAlpha(0);
                rootLayout3.setVisibility(View.GONE);
                if(inputMethodManager!=null){
                    // When an input method manager is present, this assumes textInput is set.
                    inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                }
                if(isCropMode){
                    // The style is read from the existing text fragment before a new one might be
                    // created. When there was no fragment, the new one keeps its own default
                    // style.
                    TextStyle textStyle = null;
                    if (textFragment != null &&  isCropMode) {
                       textStyle =  textFragment.createTextStyle();
                    }
                    if(textFragment == null){
                        textFragment = new CategoryNewTextFragment();
                        setThemeProvider(textFragment);
                        showFragment(textFragment);
                        updateLayerSize();
                    }
                    if(textStyle!=null){
                        textFragment.bindTextStyle(textStyle);
                    }
                    isTextEditing = true;
                    isCropMode = false;
                }else{
                    // Outside crop mode, backing out of the text overlay removes the selected
                    // element from the current text layer, discarding it.
                    if(layerManager2 !=null){
                        ElementEffect elementEffect = layerManager2.getCurrentLayer();
                        if(elementEffect instanceof TextLayer){
                            TextLayer textLayer = (TextLayer) elementEffect;
                            textLayer.removeElement(textLayer.getSelectedElement());
                            textLayer.refresh();
                        }
                    }
                    setBottomControlsHidden(false);
                }
                // Both flags are cleared on every exit from the text overlay, whichever branch
                // ran.
                hasPendingChange = false;
                doneEnabled = false;
            }else{
                // Only one operate fragment is closed per press. Its reference and the element it
                // was editing are cleared, so the next press falls through to the next branch.
                if(stickerFragment != null){
                    setFragment(stickerFragment);
                    if(adjustManager != null){
                        adjustManager.updateFinishedElements();
                    }
                    currentLayer = null;
                    stickerFragment = null;
                }else if(containerView != null){
                    setFragment(containerView);
                    if(lightTool != null){
                        lightTool.resetSelection();
                    }
                    containerView = null;
                    imageLayer = null;
                }else if(drawFragment != null){
                    setFragment(drawFragment);
                    if(splicingController != null){
                        splicingController.removeSelected();
                    }
                    drawFragment = null;
                    shapeElement = null;
                    // Scrolling is enabled again once the splicing operate fragment is closed.
                    scrollView.setCanScroll(true);
                }else {
                    // The main category fragment is treated as the root, so it is never dismissed
                    // here.
                    if (currentFragment2 != null && !(currentFragment2 instanceof CategoryMainFragment)) {
                        isTextEditing = false;
                        // The sticker fragment is dismissed, while other fragments go through
                        // setFragment. In both cases undo and redo are hidden before updateButtons
                        // applies the bottom bar state.
                        if (currentFragment2 instanceof StickerFragment) {
                            dismissFragment(currentFragment2);
                            if (isBackEnabled) {
                                redoButton.setVisibility(View.GONE);
                                undoButton.setVisibility(View.GONE);
                                updateButtons(isBottomBarHidden);
                            }
                        }else if(currentFragment2 instanceof CategoryTuneFragment){
                            ((CategoryTuneFragment) currentFragment2).handleCancel();
                        }else if(currentFragment2 instanceof MultipleCollageEditFragment){
                            setFragment(currentFragment2);
                            if (isBackEnabled) {
                                redoButton.setVisibility(View.GONE);
                                undoButton.setVisibility(View.GONE);
                                updateButtons(isBottomBarHidden);
                            }
                        }else{
                            setFragment(currentFragment2);
                            // The collage selection is reset only while a background fragment is
                            // open, and that reference is cleared with it.
                            if(collageController != null && backgroundFragment != null){
                                collageController.resetSelection();
                                backgroundFragment = null;
                            }
                        }
                    }else{
                        // The activity is left only when none of the six panel fragments and no
                        // background fragment is open.
                        if(adjustFragment == null && editorViewHolder == null && adjustFragment3 == null && bottomMenuFragment2 == null && posterCoverFragment==null && splicingCoverFragment==null){
                            if(backgroundFragment != null){
                                setFragment(backgroundFragment);
                                if(collageController != null){
                                    collageController.resetSelection();
                                }
                                backgroundFragment = null;
                            }else {
                                exitWithAd();
                            }
                        }else{
                            // All open panels are closed by a single press, not one per press.
                            if(adjustFragment!=null){
                                hideFragment(adjustFragment);
                                adjustFragment = null;
                            }
                            if(editorViewHolder!=null){
                                hideFragment(editorViewHolder);
                                editorViewHolder = null;
                            }
                            if(adjustFragment3 != null){
                                hideFragment(adjustFragment3);
                                adjustFragment3 = null;
                            }
                            if(bottomMenuFragment2 != null){
                                hideFragment(bottomMenuFragment2);
                                bottomMenuFragment2 = null;
                            }
                            if(posterCoverFragment!=null){
                                // Undo and redo are restored before the cover fragment is hidden,
                                // because opening it hid them.
                                setBottomControlsHidden(false);
                                hideFragment(posterCoverFragment);
                                posterCoverFragment = null;
                            }

                            if(splicingCoverFragment!=null){
                                setBottomControlsHidden(false);
                                hideFragment(splicingCoverFragment);
                                splicingCoverFragment = null;
                            }
                        }
                    }
                }
            }
        }else{
            // While a save fragment exists, back loads the saved image instead of navigating.
            loadImage(adjustFragment4.getSavedUri());
        }
    }

}
