/*
 * Declares what a panel can ask of the editor host: the kind of editor and its style, the history
 * and element lists, fragment and loading control, and one accessor for each panel listener. A
 * panel keeps a reference to this interface and calls back through it instead of reaching the
 * activity directly. The return type, not the getter's name, tells which listener interface a
 * panel gets. Only loadBitmap has a body; every other method is left to the implementation.
 */
package com.fenvaro.lib.photos.editor.controller;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.List;

import app.editor.AspectRatioListener2;
import app.editor.BorderController;
import app.editor.BrushListener;
import app.editor.CategoryActionListener;
import app.editor.CropListener;
import app.editor.DataManager;
import app.editor.EditorCallback;
import app.editor.ElementListProvider;
import app.editor.FlagListener;
import app.editor.FontListener;
import app.editor.HistoryEditorCallback;
import app.editor.ImageProcessorListener;
import app.editor.OverlayListener;
import app.editor.PathEditController;
import app.editor.PathToolController;
import app.editor.ScaleListener;
import app.editor.ShapeEditCallback;
import app.editor.SimpleActionListener;
import app.editor.StickerListener;
import app.editor.TextEditCallback;
import app.editor.TextStyleListener;
import app.editor.ValueAdjustCallback;
import app.editor.ValueAdjustCallback2;
import app.editor.ValueAdjustListener;
import app.editor.ViewCallback;
import app.editor.model.CustomColorItem;
import app.filter.FilterParams;
import editor.PanelController;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;

/**
 * The editor host (PhotoEditorActivity) as its panels see it: the editor's type and style, its
 * history, the element list, and the listeners each panel reports to.
 */
public interface IController {

    /**
     * Besides the five editor kinds, getEditorType can return None, so a switch over its result
     * needs a branch for that case too.
     */
    enum TypeOfEditor {None, Single, Collage, Splicing, Poster, Free}

    /**
     * Only two styles exist, so a check on getTypeStyle that is not DEFAULT means WHITE.
     */
    enum TypeStyle {DEFAULT, WHITE}

    TypeOfEditor getEditorType();

    TypeStyle getTypeStyle();

    HistorySteps getHistorySteps();

    boolean hasChanges();

    void applyOperation(HistoryRecord record);

    /**
     * getMaskManager and getElementListProvider share one return type, so code written against
     * ElementListProvider can be given either list.
     */
    ElementListProvider getMaskManager();

    ElementListProvider getElementListProvider();

    /**
     * Of the four list updates, only addLayers and refreshElements take a refresh flag;
     * updateItems and updateElements take only the list.
     */
    void addLayers(List<HistoryItem> items, boolean refresh);

    void updateItems(List<HistoryItem> items);

    void refreshElements(List<HistoryItem> items, boolean refresh);

    void updateElements(List<HistoryItem> items);

    void setListener(effects.EffectProcessor item);

    void setSourceItems(List<FilterItem> items);

    void setCollageData(List<FilterItem> items, List<FilterParams> params);

    void applyFilters(List<FilterItem> items);

    /**
     * All three fragment calls take the Fragment itself, so a panel can pass this to attach,
     * remove or close itself.
     */
    void setFragment(Fragment fragment);

    void removeFragment(Fragment fragment);

    void closeFragment(Fragment fragment);

    /**
     * Both arguments are positions: a category index and an item index within that category.
     */
    void setViewSize(int categoryIndex, int itemIndex);

    void setCanvasSize(int color, int index);

    void applyEffect(int color, int position, CustomColorItem item);

    void selectTab(int blurRadius);

    void notifyChanged();

    void setLoading(boolean loading);

    void setShowProgress(boolean show);

    void setEditable(boolean editable);

    void reset();

    void loadImage(Uri uri);

    CropListener getCropManager();

    DataManager getDataManager();

    PanelController getExportManager();

    FlagListener getOverlayManager();

    ShapeEditCallback getSelectionManager();

    ImageProcessorListener getStyleManager();

    ViewCallback getViewCallback();

    CategoryActionListener getShapeManager();

    TextStyleListener getAdjustManager();

    TextEditCallback getOperationManager();

    FontListener getSplicingListener();

    EditorCurvesView getCurvesView();

    HistoryEditorCallback getLayerManager();

    /**
     * getStickerListener and getStickerManager share the StickerListener type, just as
     * getRatioListener and getEffectManager share AspectRatioListener2; an implementation may
     * return one object or two different ones.
     */
    StickerListener getStickerListener();

    StickerListener getStickerManager();

    ScaleListener getPathManager();

    OverlayListener getGridManager();

    BrushListener getBrushListener();

    ValueAdjustListener getPaintManager();

    ValueAdjustCallback getMosaicManager();

    ValueAdjustCallback2 getSaveManager();

    SimpleActionListener getFilterManager();

    PathToolController getDrawManager();

    PathEditController getMosaicListener();

    EditorCallback getBackgroundManager();

    AspectRatioListener2 getRatioListener();

    AspectRatioListener2 getEffectManager();

    BorderController getColorManager();

    /** The collage layout panel's host side (layout, border spacing, ratio, edit panel). */
    app.editor.CollageFragmentCallback getBlurManager();

    /** The collage edit panel's host side (border widths, background panel, ratio). */
    app.editor.AspectRatioCallback getCanvasManager();

    /** The collage's background layer. */
    app.layers.CollageSizeController getTextureManager();

    /** The collage layer. */
    app.layers.CollageLayer getRenderer();
    /** The effects kept for an image by the processing service; none while it is not bound. */
    default history.EffectStack loadBitmap(android.net.Uri imageUri) {
        // An implementation that does not override this returns null, so callers must check the
        // result for null before using it.
        return null;
    }
}
