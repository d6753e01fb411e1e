/*
 * Holds the editable text elements drawn over the photo and routes taps to them. A single tap
 * activates the first text in state 8, and a second tap within 300 ms on the selected text counts
 * as a double tap. Texts come from addText, which also makes the new text current, or from
 * parseTexts when a saved layer is restored; serialize writes the keys parseTexts reads. The
 * enabled flag and the offset affect only texts added afterwards, and setEditing turns touch
 * handling off during editing.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.photos.imageprocs.PipeType;
import effects.EffectProcessor;
import imageedit.BaseEditorView;

import java.io.IOException;

public class TextLayer extends BaseOverlayLayer<TextElement, Void> {

    /**
     * Updated only after a tap that found a selected text, so taps on empty space do not reset the
     * double-tap window.
     */
    public long lastTapTime;
    public boolean doubleTap = false;
    /**
     * While false, newly added texts get the offset and are marked as not layered.
     */
    public boolean enabled = true;
    public float offsetX = 0, offsetY = 0;
    /**
     * Set only by addText, always to the text added most recently.
     */
    public TextElement editable;
    /**
     * Overwritten by getSelectedText, onLongPress and onSingleTapUp with the current selection,
     * which may be null.
     */
    public TextElement currentText;

    public TextLayer(Context context, BaseEditorView view) {
        super(context, view);

        setTouchEnabled(true);
    }

    /**
     * Offsets are applied before addElement, so the text is placed correctly from the start. The
     * new text then becomes both the editable and the current text.
     */
    public void addText(TextElement item) {
        if (!enabled) {
            item.setOffsetEnabled(true);
            item.setOffset(offsetX, offsetY);
            item.setLayered(enabled);
        }
        super.addElement(item);
        editable = item;
        currentText = item;
    }

    public void refreshAll() {
        for (EditorElement e : elements) {
            // The cast assumes every element is a TextElement; null entries are skipped.
            TextElement element = (TextElement) e;
            if (element != null)
            element.refresh();
        }
    }

    /**
     * jsonObject must be non-null. Each array entry builds a new TextElement, which parses itself
     * with pipeType; a missing array adds nothing. The method always returns null.
     */
    public Void parseTexts(JSONObject jsonObject, PipeType pipeType) {
        int state = jsonObject.getIntValue("SHOW_STATE");
        visible = jsonObject.getBooleanValue("isShowLayer");
        setState(state);

        JSONArray array = jsonObject.getJSONArray("TextElement");
        if (array != null) {
            int len = array.size();
            for (int i = 0; i < len; i++) {
                JSONObject object = array.getJSONObject(i);
                TextElement element = new TextElement(this);
                element.parse(object, pipeType);
                // Added straight to elements rather than through addText, so editable and
                // currentText are left unchanged.
                this.elements.add(element);
            }
        }
        return null;
    }


    /**
     * Returns the selection only when its state is 8. currentText is overwritten even when the
     * method returns null.
     */
    public TextElement getSelectedText() {
        currentText = getSelected();
        if (currentText == null || currentText.getState() != 8)
            return null;
        return currentText;
    }

    public void updateAll() {
        for (EditorElement e : elements) {
            TextElement element = (TextElement) e;
            if (element != null)
                element.update();
        }
    }

    @Override
    public void removeElement(TextElement element) {
        super.removeElement(element);
        // Once the last text is removed, the removed element's editor, if it has one, is put into
        // editing mode.
        if (elements.size() == 0 && element.getEditor() != null)
        element.getEditor().setEditing(true);
    }

    @Override
    public void forwardEvent(MotionEvent event) {
        if (elements == null)
            return;

        for (EditorElement element : elements) {
            if (element instanceof BaseElement)
            ((BaseElement) element).forwardEvent(event);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEditing(boolean editing) {
        // While editing, touch is disabled; the selected text stays selected either way (the
        // panel's choices reach it through getSelectedText).
        if (editing)
            setTouchEnabled(false);
        else
            setTouchEnabled(true);
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        boolean select = super.onDown(event);

        return select;
    }

    public boolean isKeyboardVisible() {
        return parent.isSoftInputVisible();
    }

    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);
        currentText = getSelected();
        if (currentText != null && currentText instanceof TextElement) {
            // The long tap is passed on only when the text is in state 8, has an editor, contains
            // the press point, and the soft keyboard is hidden.
            if (currentText.getState() == 8 && currentText.getEditor() != null) {
                float x = event.getX();
                float y = event.getY();

                if (currentText.containsPoint(x, y) && !isKeyboardVisible()) {
                    currentText.onLongTap();
                }
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // In layer state 22 the tap is consumed before any selection happens.
        if (getState() == 22)
            return true;

        boolean select = super.onSingleTapUp(event);
        currentText = getSelected();

        // 双击编辑
        boolean hasSelected = false;
        for (TextElement element : elements) {
            // Only the first element found in state 8 is activated; the rest are left alone.
            if (element.getState() == 8) {
                element.activate();
                hasSelected = true;
                break;
            }
        }
        // With no selection, the method returns before lastTapTime is updated.
        if (currentText == null) {
            return select;
        }
        long currentTime = System.currentTimeMillis();
        // For example, taps at 1000 ms and 1250 ms are 250 apart, which is within 300, so the
        // second counts as a double tap; taps 400 ms apart count as single taps.
        if (currentTime - lastTapTime > 300) {
            doubleTap = false;
        } else {
            doubleTap = true;
        }

        if (currentText.getEditor() != null) {
            float x = event.getX();
            float y = event.getY();
            if (currentText.containsPoint(x, y) && !isKeyboardVisible()) {
                if (doubleTap)
                    currentText.onDoubleTap();
                else
                    currentText.onSingleTap();
            }
        }
        // The time is read again after the tap has been handled, so the next interval is measured
        // from the end of this one.
        lastTapTime = System.currentTimeMillis();
        return select;
    }

    public String getTypeName() {
        return "Text";
    }

    @Override
    public EffectProcessor getEffectProcessor() {
        // Text adds no effect processor to the pipeline.
        return null;
    }

    @Override
    public boolean updateBounds(boolean changed, float width, float height, float contentWidth, float contentHeight, Matrix imageViewMatrix, boolean compute) {
        return super.updateBounds(changed, width, height, contentWidth, contentHeight, imageViewMatrix, compute);
    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    public int getTitleId() {
        return EditorStringIds.fenvaro_text;
    }

    public TextElement getFirstText() {
        for (TextElement element : elements)  {
            return element;
        }
        return null;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }


    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Like the sticker layer, an empty text layer writes nothing.
        if (elements.size() > 0) {
            writer.beginObject();
            writer.name("LAYER").value(getTypeName());
            writer.name("SHOW_STATE").value(getState());
            writer.name("isShowLayer").value(visible);
            writer.name("TextElement").beginArray();
            for (TextElement textElement : elements) {
                textElement.serialize(writer);
            }
            writer.endArray();
            writer.endObject();
        }
    }

}
