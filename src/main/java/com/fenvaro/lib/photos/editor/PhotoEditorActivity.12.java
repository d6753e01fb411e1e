package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.CollageCell;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.PictureElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeEditFragment;
import com.fenvaro.lib.photos.editor.view.LayoutFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.stickershop.fragment.StickerFragment;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.PhotoParameter;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import album.AlbumPhoto;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import collage.CollageLoadTask;
import collage.CollageTemplate;
import control.EditorControlListener;
import app.editor.AspectRatioListener2;
import app.editor.ElementListProvider;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.room.entity.Sticker;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.CollageSizeController;
import layers.ElementLayer;
import app.layers.FreeBackgroundLayer;
import layers.ImageBackgroundLayer;
import layers.PictureLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingBackgroundLayer;
import app.layers.SplicingLayer;
import app.layers.StickerLayer;
import app.layers.TextEditor;
import app.layers.TextLayer;
import panel.StickerPanel;
import pipeline.PipeTask;
import processing.Layer;
import processing.LayerGroup;
import processing.SaveTask;
import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;
import serialization.JsonSerializable;
import splicing.SplicingLoadTask;
import splicing.SplicingTemplate;
import sticker.StickerDrawableTask;
import sticker.StickerItem;
import utils.SizeUtils;

/**
 * One activity drives every editor type. Layers are added to layerGroup, and fragments are swapped
 * in and out through fragmentManager.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController,
        BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener,
        View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2,
        LayerSelectionListener, BrushLayer.Callback, EditorControlListener, Toolbar.OnMenuItemClickListener {
    public OperateFragment operateFragment;
    public BorderPageFragment borderPageFragment;
    public EditorElement currentElement;
    public FreeEditFragment freeEditFragment;
    public FreeBackgroundFragment freeBackgroundFragment;
    public RatioFragment ratioFragment;
    public LottieAnimationView loadingAnimation;
    public CategoryPosterCoverFragment posterCoverFragment;
    public ArrayList<Uri> imageUris;
    public Fragment currentFragment2;
    public int imageSize;
    public SharedPreferences preferences;
    public String currentTitle;
    public Toolbar toolbar;
    public CollageSizeController brushTool;
    public String savePath;
    public FragmentManager fragmentManager;
    public EditorView editorView;
    public ProgressBar progressBar;
    public FrameLayout editorContainer;
    public FrameLayout saveContainer;
    public EditorGestureFrameLayout gestureLayout;
    public EditorConfig editorConfig;
    public LayerManager layerManager;
    public LayerGroup layerGroup;
    public ImageBackgroundLayer imageBackgroundLayer;
    public CollageLayer collageController;
    public AppCompatImageView previewImage;
    public TextEditor canvasController;
    public SplicingLayer splicingController;
    public SplicingBackgroundLayer cropper;
    public StickerPanel stickerPanel;
    public int outputSizeType;
    public FreeBackgroundLayer freeBackgroundLayer;
    public SingleImageLayer selectedLayer;
    public ProcessingService processingService;
    public AppCompatTextView titleText;
    public SaveFragment saveFragment;
    public EditorScrollView scrollView;
    public LinearLayout bottomBar3;
    public LayoutFragment layoutFragment;
    public ConstraintLayout rootLayout3;
    public HistorySteps historySteps;
    public LayoutPageFragment layoutPageFragment;
    public CategoryNewTextFragment textFragment;
    public CropFragment cropFragment;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editMode = "single";
    public IController.TypeStyle editorStyle = IController.TypeStyle.DEFAULT;
    public String style = "default";
    public boolean immersiveStatusBar = false;
    /**
     * This is the shorter side for poster and splicing output. The save may lower it to fit the
     * editor's maximum area.
     */
    public int maxSize = 1920;
    public String format = "JPEG";
    public int savedQuality = 100;
    public boolean posterEnabled = false;
    public boolean allowBatchChooseFormat = false;
    public int lastIndex = 0;
    public boolean isSaved = false;
    public boolean hasChanges = false;
    public boolean isShouldOperateCanvas = false;
    /**
     * -16777216 is the ARGB value 0xFF000000, opaque black. The accent color -1 is 0xFFFFFFFF,
     * opaque white.
     */
    public int collageColor = -16777216;
    public int accentColor = -1;
    public int bottomMargin = 0;
    public boolean keepOriginal = false;
    public boolean autoSize = false;
    public int sizeLevel = 3;
    public boolean firstShow = true;
    public int outputHeight = 0;
    public int outputMaxSide = 0;
    public int outputWidth = 1080;
    public boolean showSaveFragment = true;
    public boolean keepTransparent = true; // should to keep cutout image transparent
    public boolean allowSaveToSd = false;
    public int saveOption = -1;
    public boolean mergeMode = false;
    public SaveCallback saveCallback = new SaveCallback();

    public final void showStickerFragment(String category) {
        StickerFragment fragment = StickerFragment.newInstance(category, immersiveStatusBar, true);
        fragment.setTheme(style, collageColor, accentColor);
        currentFragment = fragment;
        // The panel is stored before the loop so that every existing sticker layer receives the
        // new one.
        setStickerPanel(fragment);
        showFragment(fragment);
        int size = layerGroup.size();
        for (int i = 0; i < size; i++) {
            Layer layer = layerGroup.getLayer(i);
            if (layer instanceof StickerLayer) {
                ((StickerLayer) layer).setStickerPanel(stickerPanel);
            }
        }
        // In the splicing editor, the fragment is only shown and not added through addFragment.
        if (editorType != IController.TypeOfEditor.Splicing) {
            addFragment(fragment, true);
        }
    }

    public final void removeEditingFragments(boolean force) {
        FreeEditFragment editFragment = freeEditFragment;
        if (editFragment != null) {
            closeFragment(editFragment);
            FreeBackgroundLayer layer = this.freeBackgroundLayer;
            if (layer != null) {
                layer.finishEditing();
            }
            freeEditFragment = null;
        }
        // With force, the current fragment is removed whatever it is. Without force, it is removed
        // only while an element is selected.
        if (force) {
            Fragment fragment = currentFragment;
            if (fragment != null) {
                removeFragment(fragment);
                currentFragment = null;
                layoutPageFragment = null;
                operateFragment = null;
                cropFragment = null;
                borderPageFragment = null;
                LayoutFragment layout = layoutFragment;
                if (layout != null) {
                    layout.resetSelection();
                }
            }
        } else if (currentElement != null) {
            // text and sticker panels stay open while an element is selected
            Fragment fragment = currentFragment;
            if (fragment != null && !(fragment instanceof CategoryNewTextFragment)
                    && !(fragment instanceof StickerFragment)) {
                removeFragment(fragment);
                currentFragment = null;
                layoutPageFragment = null;
                operateFragment = null;
                cropFragment = null;
                borderPageFragment = null;
                LayoutFragment layout = layoutFragment;
                if (layout != null) {
                    layout.resetSelection();
                }
            }
        }
    }

    public final void updateCompareButton() {
        HistorySteps steps = this.historySteps;
        if (steps != null) {
            // A history with only one step counts as unchanged. The compare preview is hidden and
            // hasChanges is cleared.
            if (steps.getStepCount() > 1) {
                hasChanges = true;
                previewImage.setVisibility(View.VISIBLE);
            } else {
                hasChanges = false;
                previewImage.setVisibility(View.GONE);
            }
        }
    }

    // Slides the toolbar out of view (or back in) while shrinking or restoring its height.
    public final void animateToolbar(boolean open) {
        // The toolbar height is captured only on the first close. After a close the height is
        // animated to 0, so reading it again would store 0. An open before any close animates from
        // 0 to 0.
        if (!open && lastIndex == 0) {
            lastIndex = toolbar.getHeight();
        }
        // The two animators run together for 400 ms. With a 168 px toolbar, closing moves
        // translationY from 0 to -168 and height from 168 to 0. Opening reverses both.
        ValueAnimator animator1 = ValueAnimator.ofFloat(open ? lastIndex * -1.0F : 0.0F, !open ? lastIndex * -1.0F : 0.0F);
        animator1.setDuration(400L);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentY = (float) animation.getAnimatedValue();
                PhotoEditorActivity.getToolbar(PhotoEditorActivity.this).setTranslationY(currentY);
            }
        });
        ValueAnimator animator2 = ValueAnimator.ofInt(open ? 0 : lastIndex, open ? lastIndex : 0);
        animator2.setDuration(400L);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = PhotoEditorActivity.getToolbar(PhotoEditorActivity.this).getLayoutParams();
                params.height = newHeight;
                PhotoEditorActivity.getToolbar(PhotoEditorActivity.this).setLayoutParams(params);
            }
        });
        animator1.start();
        animator2.start();
    }

    public final void putBooleanPreference(String key, boolean value) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            // apply() writes the preference in the background and does not report failure.
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putBoolean(key, value);
                editor.apply();
            }
        }
    }

    public final void restoreEditor(AlbumPhoto albumPhoto, ElementListProvider provider, List<AlbumPhoto> photos) {
        List<Uri> uris = albumPhoto.getUrls();
        outputWidth = albumPhoto.getOutputWidth();
        outputHeight = albumPhoto.getOutputHeight();
        outputMaxSide = albumPhoto.getMaxSide();
        imageUris.clear();
        imageUris.addAll(uris);
        // The photo must carry at least one URI. The first one becomes the single layer's image.
        selectedLayer.setImageUri(uris.get(0));
        List<ShapeElement> mergedElements = provider.getMergedElements(photos, true, true);
        setSourceItems(mergedElements);
    }

    @Override
    public void setCanvasSize(int width, int height) {
        if (editorConfig != null) {
            CollageSizeController controller = brushTool;
            if (controller != null) {
                controller.setCustomSize(true);
                brushTool.setAutoFit(false);
                brushTool.setCanvasWidth(width);
                brushTool.setCanvasHeight(height);
            } else {
                createCutoutFragment();
            }
        }
    }

    public final void updateEditorRatio(float width, float height, List<CollageCell> cells) {
        EditorView view = editorView;
        if (view != null) {
            // A height of 0 gives an infinite ratio. Callers pass a non-zero height.
            view.setRadio(width * 1.0F / height);
        }
        SplicingBackgroundLayer background = cropper;
        if (background != null) {
            SplicingLayer splicing = splicingController;
            if (splicing != null) {
                background.setBorderWidth(splicing.getBorderWidth());
            }
        }
        TextEditor editor = canvasController;
        if (editor != null) {
            editor.setCells(cells);
        }
    }

    @Override
    public void onElementAdded(TextElement element) {
        // The flag is set before selecting, so the selection already sees canvas operation as
        // enabled.
        isShouldOperateCanvas = true;
        selectElement(element);
    }

    public final void removeAllFragments() {
        removeFragment(currentFragment2);
        removeFragment(cropFragment);
        removeFragment(operateFragment);
        removeFragment(layoutPageFragment);
        removeFragment(freeBackgroundFragment);
        removeFragment(ratioFragment);
        currentFragment2 = null;
        cropFragment = null;
        operateFragment = null;
        layoutPageFragment = null;
        freeBackgroundFragment = null;
        ratioFragment = null;
    }

    @Override
    public HistorySteps getHistorySteps() {
        ProcessingService service = this.processingService;
        if (service != null) {
            return service.getHistorySteps();
        }
        return null;
    }

    public final void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager manager = fragmentManager;
            // Fragment removal is skipped entirely while freeEditFragment is set. That is why
            // removeEditingFragments closes it and clears the field before removing anything else.
            if (manager != null && freeEditFragment == null) {
                FragmentTransaction transaction = manager.o();
                transaction.q(fragment);
                transaction.j();
            }
        }
    }

    public final void loadImage(Uri uri) {
        selectedLayer.setImageUri(uri);
        // The single editor has exactly one source item, taken from the selected layer.
        setSourceItems(Collections.singletonList(selectedLayer.getSourceItem()));
        progressBar.setVisibility(View.GONE);
    }

    public final void saveImage(boolean showSaveFragment) {
        this.showSaveFragment = showSaveFragment;
        isSaved = true;
        if (showSaveFragment) {
            // isSaved and showSaveFragment are already set when this returns early. In that case
            // no save task is started.
            if (!isActivityAlive()) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);
            saveContainer.setVisibility(View.VISIBLE);
            attachSaveView(this.saveFragment = SaveFragment.newInstance(0, allowSaveToSd, editMode, saveOption));
            FragmentManager manager = fragmentManager;
            if (manager != null) {
                FragmentTransaction transaction = manager.o();
                transaction.b(R.id.editor_save_content, this.saveFragment);
                transaction.j();
            }
        }
        PhotoParameter parameter = new PhotoParameter(savePath);
        IController.TypeOfEditor type = editorType;
        IController.TypeOfEditor single = IController.TypeOfEditor.Single;
        // Every non-single editor starts at 1:1. The branches below may replace that with the
        // view's ratio, 2:3 for Free, or an aspect-derived size.
        if (type != single) {
            applyAspectRatio(parameter, AspectRatio.OneToOne);
        }
        parameter.setSingleMode(editorType == single);
        if (mergeMode) {
            parameter.setTag("merge");
        }
        updateCutoutScale();
        hideEditingViews();
        try {
            parameter.setQuality(savedQuality);
            // A single-image save with keepTransparent on is always written as PNG, whatever the
            // configured format is.
            if (keepTransparent && editorType == single) {
                parameter.setFormat(parameter.parseFormat("PNG"));
            } else {
                parameter.setFormat(parameter.parseFormat(format));
            }
            if (editorType == single) {
                ArrayList<Uri> uris = imageUris;
                if (uris != null && uris.get(0) != null) {
                    parameter.setSourceUri(imageUris.get(0));
                    parameter.setKeepOriginal(keepOriginal);
                    parameter.setShowResult(showSaveFragment);
                }
            }
            EditorView view = editorView;
            if (view != null) {
                AspectRatio ratio = view.getRatio();
                IController.TypeOfEditor currentType = editorType;
                if (currentType == IController.TypeOfEditor.Free) {
                    applyAspectRatio(parameter, AspectRatio.TwoToThree);
                } else if (currentType != IController.TypeOfEditor.Poster && currentType != IController.TypeOfEditor.Splicing) {
                    if (currentType == single) {
                        // The base size from computeOutputSize becomes the longer side. For a
                        // 1080x1440 editor (aspect 0.75) and a base of 1920, the output is
                        // 1440x1920. For a 1600x900 editor (aspect about 1.78), it is 1920x1080.
                        float aspect = editorView.getEditorWidth() * 1.0F / editorView.getEditorHeight();
                        int width = SizeUtils.computeOutputSize(outputHeight, outputMaxSide, sizeLevel, autoSize,
                                showSaveFragment, outputSizeType);
                        int height;
                        if (aspect >= 1.0F) {
                            height = (int) (width / aspect);
                        } else {
                            height = width;
                            width = (int) (width * aspect);
                        }
                        SingleImageLayer layer = this.selectedLayer;
                        if (layer != null) {
                            layer.setOutputSize(width, height);
                        }
                        parameter.setOutputSize(width, height);
                    } else {
                        applyAspectRatio(parameter, ratio == null ? AspectRatio.OneToOne : ratio);
                    }
                } else {
                    // Poster and splicing fix the shorter side at maxSize. With maxSize 1920, a
                    // landscape editor of aspect 2 saves at 3840x1920, and a portrait one of
                    // aspect 0.5 saves at 1920x3840.
                    float aspect = editorView.getEditorWidth() * 1.0F / editorView.getEditorHeight();
                    if (aspect >= 1.0F) {
                        int size = maxSize;
                        parameter.setOutputSize((int) (size * aspect), size);
                    } else {
                        if (editorType == IController.TypeOfEditor.Splicing) {
                            // a tall splicing result is limited to the editor's maximum area
                            float maxArea = editorView.getMaxWidth() * editorView.getMaxHeight();
                            int size = maxSize;
                            // The check compares maxSize² divided by the aspect with the editor's
                            // maximum area. At 1920 and aspect 0.25 that is 14,745,600 pixels.
                            // When it is too large, maxSize is reduced in the field itself, so the
                            // smaller size also applies to every later save in this activity.
                            if (size * size / aspect > maxArea) {
                                maxSize = parameter.fitMaxSize(size, maxArea, aspect);
                                Toast.makeText(this, getResources().getString(R.string.editor_over_max_size_tip),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        int size = maxSize;
                        parameter.setOutputSize(size, (int) (size / aspect));
                    }
                }
            }
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            JsonSerializable serializable = editorConfig;
            if (serializable != null) {
                serializable.serialize(jsonWriter);
            }
            jsonWriter.close();
            String json = stringWriter.toString();
            stringWriter.close();
            Log.d("PhotoEditorActivity", "Save : " + json);
            // Each save creates a fresh LayerManager. Any earlier one in this field is replaced,
            // not reused.
            layerManager = new LayerManager(getApplication(), this);
            SaveConfig config = new SaveConfig(parameter);
            config.setMaxSize(editorView.getMaxWidth(), editorView.getMaxHeight());
            config.setLayerManager(layerManager);
            PipeTask<PipeType, Uri, Void> task = new SaveTask(json, layerManager, config, parameter);
            task.addTaskListener(saveCallback);
            task.setResultCallback(saveCallback);
            runTask(task);
        } catch (IOException e) {
        }
    }

    public final void updateCutoutScale() {
        EditorView view = editorView;
        if (view != null && view.getRatio() == null && brushTool != null && freeBackgroundLayer != null) {
            Pair<Integer, Integer> size = PhotoParameter.PhotoSize.P1920.convert(AspectRatio.OneToOne);
            // This uses the larger of the two ratios, so the 1:1 P1920 size is covered in both
            // width and height. It runs only when the view has no ratio and both the cutout layer
            // and the free background exist.
            float scale = Math.max(size.first * 1.0F / editorView.getEditorWidth(),
                    size.second * 1.0F / editorView.getEditorHeight());
            brushTool.setScale(scale);
        }
    }

    @Override
    public void setClipEnabled(boolean clip) {
        editorContainer.setClipToPadding(!clip);
        editorContainer.setClipChildren(!clip);
    }

    public final void addImageElement(Uri uri) {
        // A picture is added to the selected PictureLayer when there is one. Otherwise a new layer
        // is added to the group first. Each element starts as an imageSize square.
        Layer selected = layerGroup.getSelectedLayer();
        if (selected instanceof PictureLayer) {
            ElementLayer layer = (PictureLayer) selected;
            PictureElement element = new PictureElement(imageSize, imageSize, layer);
            layer.addElement(element);
            element.setUri(uri);
            // Elements switch to free mode whenever a free background layer exists.
            element.setFreeMode(freeBackgroundLayer != null);
            layer.setLayerListener(layerListener);
        } else {
            ElementLayer<PictureElement, Void> layer = new PictureLayer(this, editorConfig);
            layer.setLayerListener(layerListener);
            layerGroup.addLayer(layer);
            PictureElement element = new PictureElement(imageSize, imageSize, layer);
            layer.addElement(element);
            element.setUri(uri);
            element.setFreeMode(freeBackgroundLayer != null);
        }
    }

    public final void createCutoutFragment() {
        EditorConfig config = editorConfig;
        if (config != null && layerGroup != null && brushTool == null) {
            CollageSizeController controller = new CollageSizeController(this, config);
            brushTool = controller;
            if (editorStyle == IController.TypeStyle.DEFAULT) {
                controller.setBackgroundResource(R.color.editor_cutout_bg_black);
            } else {
                controller.setBackgroundResource(R.drawable.editor_cutout_bg);
            }
            if (keepTransparent) {
                // Transparent mode turns custom size off, and opaque mode turns it on. Both start
                // with canvas width -1.
                brushTool.setCustomSize(false);
                brushTool.setCanvasWidth(-1);
                brushTool.setTransparent(keepTransparent);
            } else {
                brushTool.setTransparent(false);
                brushTool.setCustomSize(true);
                brushTool.setCanvasWidth(-1);
            }
            // Index 0 is selected only when the group accepted the new layer. The brushTool ==
            // null check above means this runs at most once.
            if (layerGroup.addLayer(brushTool)) {
                layerGroup.select(0);
            }
        }
    }

    @Override
    public void onTextSizeChanged(float size) {
        CategoryNewTextFragment fragment = this.textFragment;
        if (fragment != null) {
            fragment.updateTextSize((int) size);
        }
    }

    public final void loadCollage(String layoutName, int width, int height, CollageTemplate template) {
        CollageLayer layer = collageController;
        CollageLoadTask task;
        if (layer != null) {
            FrameLayout container = editorContainer;
            if (container != null) {
                layer.setViewSize(container.getWidth(), editorContainer.getHeight());
            }
            collageController.setEditing(false);
            collageController.setLayoutName(layoutName);
            collageController.setMode(1);
            collageController.setTemplate(template);
            task = collageController.createTask(layoutName);
        } else {
            // The callback is set and the layer added to the group only on first creation. Later
            // loads reconfigure the same layer, so the group never holds two collage layers.
            CollageLayer newLayer = collageController = new CollageLayer(this, editorConfig);
            FrameLayout container = editorContainer;
            if (container != null) {
                newLayer.setViewSize(container.getWidth(), editorContainer.getHeight());
            }
            collageController.setEditing(false);
            collageController.setLayoutName(layoutName);
            collageController.setMode(1);
            collageController.setTemplate(template);
            collageController.setCallback(collageCallback);
            task = collageController.createTask(layoutName);
            layerGroup.addLayer(collageController);
        }
        if (task != null) {
            runTask(task);
        }
    }

    public void createImageBackgroundLayer() {
        EditorConfig config = editorConfig;
        if (config != null && layerGroup != null && imageBackgroundLayer == null) {
            (imageBackgroundLayer = new ImageBackgroundLayer(this, config)).setActive(true);
            imageBackgroundLayer.setBackgroundColor(-1);
            ArrayList<Uri> uris = imageUris;
            // imageUris must be non-empty here. get(0) on an empty list throws.
            if (uris != null && uris.get(0) != null) {
                imageBackgroundLayer.setImagePath(imageUris.get(0).toString());
            }
            // The layer is selected at index 1 only if the group accepted it.
            if (layerGroup.addLayer(imageBackgroundLayer)) {
                layerGroup.select(1);
            }
        }
    }

    public final void loadSplicing(String layoutName, int width, int height, SplicingTemplate template) {
        TextEditor editor = canvasController;
        SplicingLoadTask task;
        if (editor != null) {
            FrameLayout container = editorContainer;
            if (container != null) {
                editor.setViewSize(container.getWidth(), editorContainer.getHeight());
            }
            canvasController.setEditing(false);
            canvasController.setLayoutName(layoutName);
            canvasController.setMode(1);
            canvasController.setTemplate(template);
            task = canvasController.createTask(layoutName);
        } else {
            // The maximum size, position callback and group membership are set only when the
            // splicing layer is first created. Later loads reuse it.
            TextEditor newEditor = canvasController = new TextEditor(this, editorConfig);
            FrameLayout container = editorContainer;
            if (container != null) {
                newEditor.setViewSize(container.getWidth(), editorContainer.getHeight());
            }
            canvasController.setMaxSize(editorView.getMaxWidth(), editorView.getMaxHeight());
            canvasController.setEditing(false);
            canvasController.setLayoutName(layoutName);
            canvasController.setMode(1);
            canvasController.setTemplate(template);
            canvasController.setPositionCallback(callBackForPosition);
            task = canvasController.createTask(layoutName);
            layerGroup.addLayer(canvasController);
        }
        if (task != null) {
            runTask(task);
        }
    }

    public void createSplicingBackgroundLayer() {
        EditorConfig config = editorConfig;
        if (config != null && layerGroup != null && cropper == null) {
            (cropper = new SplicingBackgroundLayer(this, config)).setActive(true);
            cropper.setBackgroundColor(-1);
            ArrayList<Uri> uris = imageUris;
            if (uris != null) {
                cropper.setImageCount(uris.size());
            }
            if (layerGroup.addLayer(cropper)) {
                layerGroup.select(1);
            }
        }
    }

    @Override
    public void onStickerSelected(Sticker sticker, int position) {
        StickerItem item = new StickerItem(sticker);
        StickerLayer layer = new StickerLayer(this, editorConfig);
        if (editorType == IController.TypeOfEditor.Splicing) {
            // place the sticker inside the currently visible part of the splicing
            float x = editorView.getEditorWidth() / 3;
            float y = scrollView.getScrollY() + x;
            layer.setAutoPlace(false);
            layer.setPosition(x, y);
        }
        // The returned task is null when there is nothing to load. Only a non-null task is run.
        StickerDrawableTask task = layer.addSticker(item, freeBackgroundLayer != null, position);
        layerGroup.addLayer(layer);
        layer.setStickerPanel(stickerPanel);
        layer.setCallback(stickerCallback);
        layer.setLayerListener(layerListener);
        hasChanges = true;
        if (task != null) {
            runTask(task);
        }
        previewImage.setVisibility(View.GONE);
        // A zoomed editor is reset to normal scale, and gestures are disabled after a sticker is
        // added.
        if (gestureLayout.isScaled()) {
            gestureLayout.resetScale();
            gestureLayout.setCanOperate(false);
        }
    }

    public final void addTextElement(Editable editable) {
        layerGroup.getSelectedLayer();
        // Empty text returns before any layer is created, so no empty text layer is left in the
        // group.
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        TextLayer layer = new TextLayer(this, editorConfig);
        layer.setLayerListener(layerListener);
        layerGroup.addLayer(layer);
        TextElement element = new TextElement(layer);
        element.setFreeMode(freeBackgroundLayer != null);
        element.setCallback(this);
        if (!TextUtils.isEmpty(editable)) {
            element.append(editable);
            layer.setEditing(true);
            layer.insertElement(element);
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    public final void updateBottomMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomBar3.getLayoutParams();
        int margin = bottomMargin;
        // Zero or negative margins are stored as 0.
        if (margin <= 0) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = margin;
        }
        bottomBar3.setLayoutParams(layoutParams);
        // The root layout is revealed only when it was GONE and a positive margin exists. It is
        // also made fully opaque at that point.
        if (rootLayout3.getVisibility() == View.GONE && bottomMargin > 0) {
            rootLayout3.setAlpha(1.0F);
            rootLayout3.setVisibility(View.VISIBLE);
        }
    }
}
