package com.fenvaro.lib.photos.editor;

import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import editor.background.BackgroundLoader;
import background.BackgroundPickListener;
import controls.SeekListener;
import imageedit.ElementEffect;
import app.layers.BrushLayer;
import app.layers.SplicingLayer;
import app.layers.TextLayer;
import app.editor.AspectRatioListener2;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.OpacityListener;
import app.editor.TextStyleListener;
import text.TextData;

// The text style listener forwards style changes to the selected text element.
public class PhotoEditorActivity extends AppCompatActivity implements IController,
        BackgroundLoader.LoadListener,
        BackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener,
        LayerActionListener,
        AspectRatioListener2,
        LayerSelectionListener,
        BrushLayer.Callback,
        SeekListener,
        Toolbar.OnMenuItemClickListener {

    public boolean followSystem;
    public boolean immersiveStatusBar;

    public FrameLayout bottomBarContainer;
    public FrameLayout bottomContainer;
    public FrameLayout bottomContainer2;
    public FrameLayout bottomContainer3;
    public FrameLayout compareContainer;
    public OpacityListener opacityListener;
    public FrameLayout dialogContainer;
    public FrameLayout adContainer;

    public int currentPanelIndex;

    public Fragment currentFragment;
    public FrameLayout bottomPanel;
    public MasterEditor layerManager;

    public ShapeView shapeView;
    public ImageButton undoButton;
    public AppCompatImageView previewImage;
    public SplicingLayer splicingController;
    public CropControllerView cropView;
    public SaveFragment saveFragment;

    public Handler handler;
    public EditText textInput;
    public AppCompatImageView previewImage2;
    public LinearLayout bottomBar;

    public String imageFormat;

    public ConstraintLayout rootLayout;
    public InputMethodManager inputMethodManager;

    /**
     * Both flags start out false.
     */
    public boolean isDirty = false;
    public boolean isLocked = false;

    /**
     * Starts at -1 before any value has been recorded.
     */
    public long lastTouchTime = -1L;

    public boolean showStyle = false;

    /**
     * Starts at the first tab index, 0.
     */
    public int pendingTabIndex = 0;

    public boolean containEraser = false;

    public boolean isSaving = false;

    public int bottomMargin = 0;

    /**
     * Both flags start out true.
     */
    public boolean historyEnabled = true;
    public boolean dispatchEnabled = true;

    /**
     * Every callback looks up the current layer again on each call, so a change always goes to
     * whichever text is selected at that moment. When the current layer is not a TextLayer, or it
     * has no selected text, the call does nothing.
     */
    public TextStyleListener layerEditListener = new TextStyleListener() {
        @Override
        public void setTextColor(int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setTextColor(color);
                }
            }
        }

        // Ending an edit calls updateAll, while cancelling calls refreshAll. Both clear the
        // layer's editing flag first.
        @Override
        public void onEditingStopped() {
            ElementEffect layer = PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (layer instanceof TextLayer) {
                TextLayer text = (TextLayer) layer;
                text.setEditing(false);
                text.updateAll();
            }
        }

        // Clears the editing flag on the layer itself; no selected text is needed.
        @Override
        public void onEditingCancelled() {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextLayer text = (TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
                text.setEditing(false);
                text.refreshAll();
            }
        }

        // The slider value is passed through unchanged; any scaling to a real size happens inside
        // the element.
        @Override
        public void setTextSize(int progress) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setTextSize(progress);
                }
            }
        }

        @Override
        public void setTextWeight(int width) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setTextWeight(width);
                }
            }
        }

        @Override
        public void setFontName(String name) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setFontName(name);
                }
            }
        }

        // Runs the same steps as onEditDismissed; keep the two in step when changing either one.
        @Override
        public void onEditFinished() {
            PhotoEditorActivity.setAnimating(PhotoEditorActivity.this, false);
            PhotoEditorActivity.setSelectedLayer(PhotoEditorActivity.this, null);
            // Scrolling is turned back on only in the Splicing editor, and only when the scroll
            // view is not locked; any other editor type leaves scrolling as it is.
            if (PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Splicing
                    && !PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).isScrollLocked()) {
                PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);
            }
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setState(16);
                }
            }
            // The visibility update comes last, after the animation flag, the selected layer and
            // the text state have been reset.
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.updateVisibility(activity, PhotoEditorActivity.getSelectionMode(activity));
        }

        @Override
        public void setShadow(int dx, int dy, int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    // The order is swapped here: this listener gets (dx, dy, color), but the
                    // element's setShadow takes the color first. Keep this mapping if either
                    // signature changes.
                    currentText.setShadow(color, dx, dy);
                }
            }
        }

        @Override
        public void setUnderline(int progress) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setUnderline(progress);
                }
            }
        }

        // The layer enters editing mode even when no text is selected. The cursor color and the
        // editable flag are set only on a selected element.
        @Override
        public void onCursorColorStart(int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextLayer layer = (TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
                layer.setEditing(true);
                TextElement text = layer.getSelectedText();
                if (text != null) {
                    text.setEditable(true);
                    text.setCursorColor(color);
                }
            }
        }

        // Passes the raw progress value to the element, as setTextSize does.
        @Override
        public void setLineHeight(int progress) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setLineHeight(progress);
                }
            }
        }

        @Override
        public void setCharSpacing(int spacing) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setCharSpacing(spacing);
                }
            }
        }

        @Override
        public void onKeyboardRequested(boolean shown) {
            // Rotation stays locked while the keyboard is requested, and unlocks when shown is
            // false.
            PhotoEditorActivity.setRotationLocked(PhotoEditorActivity.this, shown);
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    // Copies the selected element's text into the hidden input, so typing
                    // continues from the existing content.
                    String text = currentText.getText().toString();
                    PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText(text);
                    // setSelection throws IndexOutOfBoundsException if the length is past the end
                    // of the input's content. The exception is only logged, so focus and the
                    // keyboard request below still run.
                    try {
                        PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setSelection(text.length());
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("PhotoEditorActivity", "onKeyBordClick e=" + e.getMessage());
                    }
                }
            }
            // These steps run even when no text is selected, so the input still takes focus and
            // asks for the soft keyboard.
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setFocusable(true);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setFocusableInTouchMode(true);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).requestFocus();
            PhotoEditorActivity.getInputMethodManager(PhotoEditorActivity.this)
                    .showSoftInput(PhotoEditorActivity.getTextInput(PhotoEditorActivity.this), 0);
        }

        // Only acts when a text element is selected; otherwise the committed TextData is dropped.
        @Override
        public void onTextCommitted(TextData text) {
            ElementEffect layer = PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (layer instanceof TextLayer) {
                TextElement textElement = ((TextLayer) layer).getSelectedText();
                if (textElement != null) {
                    // Uses the same state value that onEditFinished and onEditDismissed set on the
                    // selected text.
                    textElement.setState(16);
                    // The cast assumes the element's text is an Editable; any other CharSequence
                    // would throw ClassCastException here.
                    Editable e = (Editable) textElement.getText();
                    // The text reference is taken before endEditing is called, and that same
                    // reference is then passed on together with the committed data.
                    textElement.endEditing();
                    PhotoEditorActivity.forwardTextChange(PhotoEditorActivity.this, e, text);
                }
            }
        }

        // Unlike the int-based setters, this one takes a float and forwards it unchanged.
        @Override
        public void setLineSpacing(float add) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setLineSpacing(add);
                }
            }
        }

        @Override
        public void setBackgroundColor(int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setBackgroundColor(color);
                }
            }
        }

        @Override
        public void setOutlineColor(int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setOutlineColor(color);
                }
            }
        }

        @Override
        public void setOutlineWidth(float width) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setOutlineWidth(width);
                }
            }
        }

        @Override
        public void setTextAlignment(Layout.Alignment alignment) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setTextAlignment(alignment);
                }
            }
        }

        @Override
        public void setOpacity(int opacity) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setOpacity(opacity);
                }
            }
        }

        @Override
        public void setTextRotation(int angle) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setTextRotation(angle);
                }
            }
        }

        // Identical to onEditFinished: stops the animation, clears the selected layer, may turn
        // scrolling back on and updates visibility.
        @Override
        public void onEditDismissed() {
            PhotoEditorActivity.setAnimating(PhotoEditorActivity.this, false);
            PhotoEditorActivity.setSelectedLayer(PhotoEditorActivity.this, null);
            if (PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Splicing
                    && !PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).isScrollLocked()) {
                PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);
            }
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setState(16);
                }
            }
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.updateVisibility(activity, PhotoEditorActivity.getSelectionMode(activity));
        }

        @Override
        public void setCurve(int progress) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setCurve(progress);
                }
            }
        }

        @Override
        public void setSkew(int angle) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setSkew(angle);
                }
            }
        }

        @Override
        public void setBlur(int radius) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .getCurrentLayer()).getSelectedText();
                if (currentText != null) {
                    currentText.setBlur(radius);
                }
            }
        }
    };

}
