/*
 * Stands in for the editor's controller so panel fragments can be attached to a real activity and
 * their requests observed. Direct IController methods log themselves through record under
 * "IController.name". Each manager getter instead returns a fresh dynamic proxy that logs
 * "InterfaceSimpleName.method". Both paths append to the same pair of parallel lists, calls and
 * args, which last searches from the newest entry. The static type and answers fields are shared
 * by every host and outlive a test unless a test resets them.
 */
package com.fenvaro.lib.photos.editor.view;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.editor.*;
import app.editor.model.CustomColorItem;
import app.filter.FilterParams;
import editor.PanelController;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;

/**
 * Test host for the editor's panels: the controller side of the editor, recording what the panels
 * hand it ("Type.method" with the arguments) instead of editing an image.
 */
public class PanelHost extends AppCompatActivity implements IController {
    /**
     * Read by getEditorType on every call, so a test sets it before building the host and must
     * restore Single afterwards.
     */
    public static TypeOfEditor type = TypeOfEditor.Single;
    /**
     * calls and args grow together: entry i of args holds the arguments of entry i of calls.
     */
    public final List<String> calls = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();
    /** The strokes painted on the image, as the layer's path controllers report them. */
    public final List<Object> paths = new ArrayList<>();
    /** What a listener method answers ("Type.method"), when a test gives the panel data. */
    public static final java.util.Map<String, Object> answers = new java.util.HashMap<>();
    /** The editor's history of steps, when a test gives the panel one. */
    public HistorySteps history;

    /**
     * Builds a proxy for an interface that logs every invocation, then chooses a return value in
     * this order. A getPaths call gets a copy of paths. A call with a registered answer gets that
     * answer. Otherwise a List return gets an empty list, and boolean, int and float returns get
     * false, 0 and 0f. Anything else gets null. The primitive defaults matter because a proxy
     * returning null for a primitive return type fails when the value is unboxed.
     */
    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, a) -> {
            calls.add(type.getSimpleName() + "." + method.getName());
            // A proxy receives null arguments for a no-argument method; storing an empty array
            // instead means last returns a non-null array for every recorded call.
            args.add(a == null ? new Object[0] : a);
            Class<?> r = method.getReturnType();
            // Checked before answers, so an answer registered under a getPaths key is never used.
            // The returned copy leaves paths unchanged when a panel edits its list.
            if (method.getName().equals("getPaths")) return new ArrayList<>(paths);
            // The key is the interface's simple name plus the method name, such as
            // "BorderController.onTextSelected"; entries stay in the static map across tests until
            // removed.
            if (answers.containsKey(type.getSimpleName() + "." + method.getName())) return answers.get(type.getSimpleName() + "." + method.getName());
            // Only an exact List return type matches; a method declared to return ArrayList or
            // another collection type falls through to null.
            if (r == List.class) return new ArrayList<>();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            return null;
        });
    }

    /** The arguments of the last call of that name. */
    public Object[] last(String call) {
        // Walks backwards so the newest match wins: with calls A.x, B.y, A.x, last("A.x") returns
        // the arguments stored at index 2. It returns null when the name never occurs.
        for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i).equals(call)) return args.get(i);
        return null;
    }

    /**
     * The "IController." prefix lets tests tell these direct calls apart from the proxy calls.
     */
    private void record(String call, Object... a) { calls.add("IController." + call); args.add(a); }

    @Override public TypeOfEditor getEditorType() { return type; }
    @Override public TypeStyle getTypeStyle() { return TypeStyle.DEFAULT; }
    /**
     * Stays null until a test assigns history.
     */
    @Override public HistorySteps getHistorySteps() { return history; }
    @Override public boolean hasChanges() { return false; }
    @Override public void applyOperation(HistoryRecord r) { record("applyOperation", r); }
    /**
     * Each call returns a new proxy, but every proxy logs into this host's lists, so calls from
     * different proxies interleave in one log.
     */
    @Override public ElementListProvider getMaskManager() { return recorder(ElementListProvider.class); }
    /**
     * Delegates to the same recorder type, so calls through either getter are logged under
     * "ElementListProvider.", the name the filter tests look up.
     */
    @Override public ElementListProvider getElementListProvider() { return getMaskManager(); }
    @Override public void addLayers(List<HistoryItem> items, boolean refresh) { record("addLayers", items, refresh); }
    @Override public void updateItems(List<HistoryItem> items) { record("updateItems", items); }
    @Override public void refreshElements(List<HistoryItem> items, boolean refresh) { record("refreshElements", items, refresh); }
    @Override public void updateElements(List<HistoryItem> items) { record("updateElements", items); }
    @Override public void setListener(effects.EffectProcessor item) { record("setListener", item); }
    @Override public void setSourceItems(List<FilterItem> items) { record("setSourceItems", items); }
    @Override public void setCollageData(List<FilterItem> items, List<FilterParams> params) { record("setCollageData", items, params); }
    @Override public void applyFilters(List<FilterItem> items) { record("applyFilters", items); }
    @Override public void setFragment(Fragment f) { record("setFragment", f); }
    @Override public void removeFragment(Fragment f) { record("removeFragment", f); }
    @Override public void closeFragment(Fragment f) { record("closeFragment", f); }
    @Override public void setViewSize(int a, int b) { record("setViewSize", a, b); }
    @Override public void setCanvasSize(int a, int b) { record("setCanvasSize", a, b); }
    @Override public void applyEffect(int c, int p, CustomColorItem i) { record("applyEffect", c, p, i); }
    @Override public void selectTab(int t) { record("selectTab", t); }
    @Override public void notifyChanged() { record("notifyChanged"); }
    @Override public void setLoading(boolean b) { record("setLoading", b); }
    @Override public void setShowProgress(boolean b) { record("setShowProgress", b); }
    @Override public void setEditable(boolean b) { record("setEditable", b); }
    @Override public void reset() { record("reset"); }
    @Override public void loadImage(Uri uri) { record("loadImage", uri); }
    /**
     * The logged name comes from the interface, not the getter: calls made through getColorManager
     * appear as "BorderController.…".
     */
    @Override public CropListener getCropManager() { return recorder(CropListener.class); }
    @Override public DataManager getDataManager() { return recorder(DataManager.class); }
    @Override public PanelController getExportManager() { return recorder(PanelController.class); }
    @Override public FlagListener getOverlayManager() { return recorder(FlagListener.class); }
    @Override public ShapeEditCallback getSelectionManager() { return recorder(ShapeEditCallback.class); }
    @Override public ImageProcessorListener getStyleManager() { return recorder(ImageProcessorListener.class); }
    @Override public ViewCallback getViewCallback() { return recorder(ViewCallback.class); }
    @Override public CategoryActionListener getShapeManager() { return recorder(CategoryActionListener.class); }
    @Override public TextStyleListener getAdjustManager() { return recorder(TextStyleListener.class); }
    @Override public TextEditCallback getOperationManager() { return recorder(TextEditCallback.class); }
    @Override public FontListener getSplicingListener() { return recorder(FontListener.class); }
    /**
     * Returns null, so any panel code that uses the curves view receives no view here.
     */
    @Override public EditorCurvesView getCurvesView() { return null; }
    @Override public HistoryEditorCallback getLayerManager() { return recorder(HistoryEditorCallback.class); }
    @Override public StickerListener getStickerListener() { return recorder(StickerListener.class); }
    /**
     * An alias of getStickerListener, so both getters log under "StickerListener.".
     */
    @Override public StickerListener getStickerManager() { return getStickerListener(); }
    @Override public ScaleListener getPathManager() { return recorder(ScaleListener.class); }
    @Override public OverlayListener getGridManager() { return recorder(OverlayListener.class); }
    @Override public BrushListener getBrushListener() { return recorder(BrushListener.class); }
    @Override public ValueAdjustListener getPaintManager() { return recorder(ValueAdjustListener.class); }
    @Override public ValueAdjustCallback getMosaicManager() { return recorder(ValueAdjustCallback.class); }
    @Override public SimpleActionListener getFilterManager() { return recorder(SimpleActionListener.class); }
    @Override public PathToolController getDrawManager() { return recorder(PathToolController.class); }
    @Override public PathEditController getMosaicListener() { return recorder(PathEditController.class); }
    @Override public EditorCallback getBackgroundManager() { return recorder(EditorCallback.class); }
    @Override public BorderController getColorManager() { return recorder(BorderController.class); }
    @Override public ValueAdjustCallback2 getSaveManager() { return recorder(ValueAdjustCallback2.class); }
    @Override public AspectRatioListener2 getRatioListener() { return recorder(AspectRatioListener2.class); }
    /**
     * Shares getRatioListener's recorder type, so effect calls appear as "AspectRatioListener2.".
     */
    @Override public AspectRatioListener2 getEffectManager() { return getRatioListener(); }
    @Override public CollageFragmentCallback getBlurManager() { return recorder(CollageFragmentCallback.class); }
    @Override public AspectRatioCallback getCanvasManager() { return recorder(AspectRatioCallback.class); }
    /**
     * This getter and getRenderer return null rather than a recorder.
     */
    @Override public app.layers.CollageSizeController getTextureManager() { return null; }
    @Override public app.layers.CollageLayer getRenderer() { return null; }
}
