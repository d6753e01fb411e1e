/*
 * Holds brush elements on an overlay layer. A down that no existing element accepts creates a new
 * element from the current shape type, size, hardness and layer index. Adding any element copies
 * its settings back, so the next new element starts with the last used ones. While an element is
 * selected, raw touch events go to every element, and serialize writes the layer's mode,
 * visibility and elements as a JSON object under keys that parseJson reads back.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.JsonWriter;
import android.view.MotionEvent;

import brush.BrushElement;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.photos.imageprocs.PipeType;

import effects.EffectProcessor;
import imageedit.BaseEditorView;

import java.io.IOException;
import java.util.List;

public class BrushLayer extends BaseOverlayLayer<BrushElement, Void> {
    /**
     * Starts true, so isTouchPassThrough stays false until setShowLayer(false) is called.
     */
    public boolean shown = true;

    /**
     * Copied into each element as it is added; setMirrored changes it for later elements only.
     */
    public boolean invertMask=false;
    public boolean autoFit=true;
    public Callback callback;

    /**
     * Settings for the next element made by createBrushElement; addBrushElement overwrites them
     * from every element added.
     */
    public int shapeType;
    public int brushSize;
    public int brushHardness;
    /**
     * Rewritten by each newElement call, so it holds the index of the last element created,
     * including elements restored by parseJson.
     */
    public int brushLayerIndex = 0;
    public int layerIndexHint = 0;

    public BrushLayer(Context context, BaseEditorView host) {
        super(context, host);
    }

    /**
     * Settings are applied before the element is added, because addBrushElement reads them back
     * into the layer fields; the new element also becomes the selection.
     */
    public final BrushElement createBrushElement() {
        BrushElement ele = newElement(shapeType, this, brushLayerIndex);
        ele.setBrushHardness(brushHardness);
        ele.setBrushSize(brushSize);
        ele.setShapeType(shapeType);
        addBrushElement(ele);
        return ele;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    /**
     * An element built elsewhere, for example by createElement, therefore sets the shape, hardness
     * and size used for the next new element.
     */
    public void addBrushElement(BrushElement element) {
        super.addElement(element);
        element.setInvertMask(invertMask);
        //更新笔刷参数
        this.shapeType = element.getShapeType();
        this.brushHardness = element.getBrushHardness();
        this.brushSize = element.getBrushSize();

    }

    /**
     * visible is read before setMode because setMode is ignored while hidden. Every entry
     * of BrushNewElement is read. Each is appended directly, so the selection and states are not
     * changed and they get no bounds until the next updateBounds. Without the array the layer stays
     * empty.
     */
    public Void parseJson(JSONObject json, PipeType pipeType) {
        // A missing SHOW_STATE reads as 0, and a missing isShowLayer reads as false, which leaves
        // the layer hidden.
        int state = json.getIntValue("SHOW_STATE");
        visible = json.getBooleanValue("isShowLayer");

        setMode(state);

        int shapeType = 0;
        int index = 0;

        JSONArray newElement = json.getJSONArray("BrushNewElement");
        if (newElement != null) {
            for (int i = 0; i < newElement.size(); i++) {
            JSONObject jsonObject = newElement.getJSONObject(i);
            // Every entry needs a Params object; its brushLayerIndex passes through newElement and
            // so also becomes the layer's brushLayerIndex.
            JSONObject params = jsonObject.getJSONObject("Params");
            shapeType = params.getIntValue("shapeType");
            index = params.getIntValue("brushLayerIndex");
            BrushElement element = newElement(shapeType, this, index);
            element.parseJson(jsonObject, pipeType);
            elements.add(element);
            }
        }

        return null;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // The base class writes each element first. The object below is written only when the
        // layer has elements, and it holds the keys parseJson reads back, with LAYER taken from
        // getLayerName.
        super.serialize(writer);
        if (elements.size() > 0) {
            writer.beginObject();
            writer.name("brushLayerIndex");
            writer.value(brushLayerIndex);
            writer.name("LAYER");
            writer.value(getLayerName());
            writer.name("SHOW_STATE");
            writer.value(getMode());
            //是否显示图层
            writer.name("isShowLayer");
            writer.value(visible);
            writer.name("BrushNewElement");
            writer.beginArray();
            for (BrushElement element : elements) {
                element.serialize(writer);
            }
            writer.endArray();
            writer.endObject();
        }
    }

    /**
     * 刷新所有笔刷元素
     */
    public void refreshElements() {
        for (EditorElement element : elements) {
            BrushElement ele = (BrushElement) element;
            if (ele != null) {
                ele.refresh();
            }
        }
    }

    /**
     * 设置是否显示图层，显示时禁用触摸并锁定图层
     */
    public void setShowLayer(boolean shown) {
        this.shown = shown;
        if (shown) {
            setTouchEnabled(false);
        } else {
            setTouchEnabled(true);
        }
        // Locking makes the base onDown return at once, but onDown here still creates an element
        // when nothing is selected.
        setLocked(shown);
    }

    /**
     * Unlike the base class, forwarded events go to every element, not just the selection.
     */
    @Override
    public void forwardEvent(MotionEvent event) {
        if (elements != null) {
            for (EditorElement element : elements) {
                if (element instanceof BaseElement) {
                    ((BaseElement) element).forwardEvent(event);
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // When locked, the base returns true at once, yet with no selection a new element is still
        // created and takes the down. On an empty layer the first down always starts a new
        // element.
        boolean ret = super.onDown(e);
        if (getSelected() == null) {
            BrushElement brushElement = createBrushElement();
            ret = brushElement.onDown(e);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a selection, every element gets the event and it is consumed, skipping the base
        // listener call and updateSelectionState. Without one the base returns false.
        if (getSelected() != null) {
            for (BrushElement element : elements) {
                if (element != null) {
                    element.onTouchEvent(event);
                }
            }
            return true;
        }

        return super.onTouchEvent(event);
    }

    public String getLayerName() {
        return "BrushNewLayer";
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    /** While shown for drawing (locked, touch off for the gestures) the layer takes the strokes itself. */
    @Override
    public boolean isTouchPassThrough() {
        return !shown;
    }

    /**
     * Records index as brushLayerIndex before building the element.
     */
    public BrushElement newElement(int activityType, BrushLayer parent, int index) {
        this.brushLayerIndex = index;
        return new BrushElement(parent, index);
    }

    /** A new element drawing in the given colour, kept at index. */
    public BrushElement createElement(int color, BrushLayer parent, int index) {
        // The element is not added here; addBrushElement must be called for it to be drawn and
        // selected.
        BrushElement element = newElement(shapeType, parent, index);
        element.setColor(color);
        return element;
    }

    public BrushElement getSelectedElement() {
        return getSelected();
    }

    public List<BrushElement> getBrushElements() {
        return elements;
    }

    public void setMirrored(boolean mirrored) {
        this.invertMask = mirrored;
    }

    /**
     * Nothing is painted here; the elements paint themselves through the base drawOverlays.
     */
    @Override
    public void drawContent(Canvas canvas) {
    }

    /**
     * The bottom element at index 0, or null for an empty layer.
     */
    public BrushElement getFirstElement() {
        for (BrushElement current : this.elements) {
            return current;
        }
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public EffectProcessor getProcessor() {
        return null;
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /** The editor, told what the draw panel's Undo and Redo can do after a stroke or Clear. */
    public interface Callback {
        void onUndoRedoStateChanged(int state);
    }
}
