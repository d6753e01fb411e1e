package com.fenvaro.lib.photos.editor;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.MenuFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import app.editor.AspectRatioListener2;
import editing.ElementEditListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import editorlayers.TemplateLayer;

public class PhotoEditorActivity extends AppCompatActivity implements IController, editor.background.BackgroundLoader.LoadListener, editor.background.OnBackgroundPickListener,
        View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, app.layers.BrushLayer.Callback, selection.SelectionListener, Toolbar.OnMenuItemClickListener {
    public LayoutPageFragment layoutPageFragment;
    public com.fenvaro.lib.photos.editor.layers.elements.EditorElement editingElement;
    public SaveFragment saveFragment;
    public FrameLayout adContainer;
    public picker.ImagePicker imagePicker;
    public FrameLayout bannerLayout;
    public ArrayList<Uri> imageUris;
    public SharedPreferences preferences;
    public app.layers.CollageSizeController collageSizeController;
    public EditorView editorView;
    public FrameLayout editorContainer;
    public EditorGestureFrameLayout gestureLayout;
    public EditorView2 editorConfig;
    public app.editor.config.ItemList<shapes.SplicingShape> elementList;
    public shapes.SplicingShape splicingShape;
    public imageedit.ImageLoader layerManager;
    public app.layers.CollageLayer collageLayer;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public AppCompatImageView previewImage;
    public TemplateLayer templateLayer;
    public CropControllerView cropView;
    public ImageView backgroundImage;
    public editorlayers.FreeLayer freeLayer;
    public ImageView overlayImage;
    public app.layers.SingleImageLayer adjustmentState;
    public ImageView bottomImageView;
    public ProcessingService processingService;
    public String imageFormat;
    public MenuFragment menuFragment;
    public ElementEditListener elementEditListener;
    public Handler handler;
    public LinearLayout bottomBar;
    public EditText textInput;
    public EditorScrollView scrollView;
    public String imagePath;
    public HistorySteps historySteps;
    public CropFragment cropFragment;
    public CategoryNewTextFragment textFragment;
    public CutoutFragment cutoutFragment;
    public boolean isEdited = false;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public boolean adDisplayed = false;
    public long lastTouchTime = -1L;
    public boolean isDirty = false;
    public String outputFormat = "JPEG";
    public boolean exportPending = false;
    public boolean isSaving = false;
    public boolean textAdded = false;
    public boolean isTextEditing = false;
    public long lastClickTime = 0L;
    public boolean isElementCommitted = false;
    public int clickCount = 1;
    public boolean collageTextDismissed = false;
    public boolean isProcessing = false;
    public boolean autoSize = true;
    public boolean historyEnabled = true;
    public boolean isCounterVisible = true;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int maxDimension = 1080;
    public boolean dispatchEnabled = true;
    public boolean keepTransparency = true;
    public boolean adsEnabled = true;
    public boolean imageLoaded = false;
    public SaveCallback uriCallback = new SaveCallback(null);

    @SuppressLint("ClickableViewAccessibility")
    public final void initListeners() {
        if (!adDisplayed) {
            AdsHelper.getInstance(getApplication()).loadBannerAd(this, adContainer, "", -1, new adcallback.LoadCallback() {
                @Override
                public void onAdLoaded(admodel.AdItem adItem) {
                    // Runs only when no ad has been shown yet. The tool container's params are
                    // changed to reference the banner and then set again, because changing them in
                    // place does not re-lay out the view. The top margin is then recomputed.
                    PhotoEditorActivity.getBannerLayout(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) PhotoEditorActivity.getToolContainer(PhotoEditorActivity.this)
                            .getLayoutParams();
                    layoutParams.j = EditorResourceIds.editor_bannerAd;
                    PhotoEditorActivity.getToolContainer(PhotoEditorActivity.this).setLayoutParams(layoutParams);
                    PhotoEditorActivity.adjustTopMargin(PhotoEditorActivity.this);
                }

                @Override
                public void onAdClicked(String message) {
                    Log.e("PhotoEditorActivity", "clickListener =" + message);
                }
            });
        }
        // Pressing shows the original image, releasing restores the edited one
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int actionMasked = event.getActionMasked();
                // Only ACTION_DOWN (0) and ACTION_UP (1) are acted on. Moves fall through, and
                // returning true keeps this view receiving the rest of the gesture so the release
                // arrives.
                if (actionMasked != 0) {
                    if (actionMasked == 1) {
                        if (PhotoEditorActivity.getAdjustmentState(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.setComparing(PhotoEditorActivity.this, false);
                            PhotoEditorActivity.getAdjustmentState(PhotoEditorActivity.this).showEdited();
                        }
                        if (PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this) != null) {
                            app.layers.CollageLayer collage = PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this);
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            // The mask manager is passed to each layer's restore so masks are
                            // redrawn along with the edits.
                            collage.showEdited(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                        }
                        if (PhotoEditorActivity.getFreeLayer(PhotoEditorActivity.this) != null) {
                            editorlayers.FreeLayer free = PhotoEditorActivity.getFreeLayer(PhotoEditorActivity.this);
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            free.showEdited(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                        }
                        if (PhotoEditorActivity.getGridLayer(PhotoEditorActivity.this) != null) {
                            editorlayers.GridLayer grid = PhotoEditorActivity.getGridLayer(PhotoEditorActivity.this);
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            grid.showEdited(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                        }
                        if (PhotoEditorActivity.getTemplateLayer(PhotoEditorActivity.this) != null) {
                            TemplateLayer template = PhotoEditorActivity.getTemplateLayer(PhotoEditorActivity.this);
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            template.showEdited(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                        }
                        // The flags set on press are cleared here, and the busy state is kept only
                        // when snapping is off.
                        PhotoEditorActivity.setSaving(PhotoEditorActivity.this, false);
                        if (!PhotoEditorActivity.isSnapEnabled(PhotoEditorActivity.this)) {
                            PhotoEditorActivity.updateBusyState(PhotoEditorActivity.this, true);
                        } else {
                            PhotoEditorActivity.updateBusyState(PhotoEditorActivity.this, false);
                        }
                        PhotoEditorActivity.setShowingSplash(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.setPendingLayer(PhotoEditorActivity.this, null);
                    }
                } else {
                    if (PhotoEditorActivity.getFreeLayer(PhotoEditorActivity.this) != null) {
                        editorlayers.FreeLayer free = PhotoEditorActivity.getFreeLayer(PhotoEditorActivity.this);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        free.showOriginal(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                    }
                    if (PhotoEditorActivity.getGridLayer(PhotoEditorActivity.this) != null) {
                        editorlayers.GridLayer grid = PhotoEditorActivity.getGridLayer(PhotoEditorActivity.this);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        grid.showOriginal(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                    }
                    if (PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this) != null) {
                        app.layers.CollageLayer collage = PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        collage.showOriginal(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                    }
                    if (PhotoEditorActivity.getTemplateLayer(PhotoEditorActivity.this) != null) {
                        TemplateLayer template = PhotoEditorActivity.getTemplateLayer(PhotoEditorActivity.this);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        template.showOriginal(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                    }
                    if (PhotoEditorActivity.getAdjustmentState(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.setComparing(PhotoEditorActivity.this, true);
                        PhotoEditorActivity.getAdjustmentState(PhotoEditorActivity.this).showOriginal();
                    }
                    // The comparing and splash flags stay set until the finger is lifted.
                    PhotoEditorActivity.setSaving(PhotoEditorActivity.this, true);
                    PhotoEditorActivity.updateBusyState(PhotoEditorActivity.this, true);
                    PhotoEditorActivity.setShowingSplash(PhotoEditorActivity.this, true);
                }
                return true;
            }
        });
        // Track the visible window height to follow the soft keyboard
        textInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                PhotoEditorActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // The first layout pass only records a baseline height. Unchanged heights return
                // early. While the colour panel exists the stored height is not updated, so the
                // next change is measured from the height seen before the panel opened.
                if (PhotoEditorActivity.getLastVisibleHeight(PhotoEditorActivity.this) == 0) {
                    PhotoEditorActivity.setLastVisibleHeight(PhotoEditorActivity.this, height);
                    return;
                }
                if (PhotoEditorActivity.getLastVisibleHeight(PhotoEditorActivity.this) == height) {
                    return;
                }
                if (PhotoEditorActivity.getColorPanel(PhotoEditorActivity.this) != null) {
                    return;
                }
                // A positive difference means the visible area shrank, as when the keyboard opens.
                // Example with a baseline of 2000: a frame of 1200 gives 800, used as is only
                // while the input panel is open and 0 otherwise. Closing the keyboard (1200 back
                // to 2000) gives -800. Without a navigation bar and with the panel open, the
                // offset is a fixed 50 either way.
                int heightDiff = PhotoEditorActivity.getLastVisibleHeight(PhotoEditorActivity.this) - height;
                PhotoEditorActivity.setLastVisibleHeight(PhotoEditorActivity.this, height);
                boolean panelOpen = PhotoEditorActivity.isInputPanelOpen(PhotoEditorActivity.this);
                int offset = heightDiff > 0 && !panelOpen ? 0 : heightDiff;
                // Passing the offset to updateInputPanel is what moves the text input above the
                // keyboard.
                int inputOffset = !app.editor.config.BitmapUtils.hasNavigationBar() && panelOpen ? 50 : offset;
                PhotoEditorActivity.setInputOffset(PhotoEditorActivity.this, inputOffset);
                PhotoEditorActivity.updateInputPanel(PhotoEditorActivity.this);
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Update character count display
                if (PhotoEditorActivity.getCountText(PhotoEditorActivity.this) != null && editable != null) {
                    // In mode 3 only letters and digits are kept
                    if (PhotoEditorActivity.getMaskEditor(PhotoEditorActivity.this) != null
                            && PhotoEditorActivity.getMaskEditor(PhotoEditorActivity.this).getMode() == 3) {
                        String originalText = PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).getText().toString();
                        String cleanedText = Pattern.compile("[^a-zA-Z0-9]").matcher(originalText).replaceAll("").trim();
                        // setText re-enters this watcher. On that pass the text is already clean,
                        // so the equality check is what stops the recursion. The caret is moved to
                        // the end because setText resets the selection.
                        if (!originalText.equals(cleanedText)) {
                            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText(cleanedText);
                            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setSelection(cleanedText.length());
                        }
                    }
                    // Stays 0 when neither a poster layer nor a splicing controller exists. A
                    // poster layer takes priority over the splicing controller.
                    int maxLength = 0;
                    if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                        maxLength = PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).getMaxTextLength();
                    } else if (PhotoEditorActivity.getSplicingController(PhotoEditorActivity.this) != null) {
                        maxLength = PhotoEditorActivity.getSplicingController(PhotoEditorActivity.this).getMaxTextLength();
                    }
                    PhotoEditorActivity.getCountText(PhotoEditorActivity.this).setText(editable.length() + "/" + maxLength);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is the IME "done" action
                if (actionId == 6) {
                    // The input panel is hidden and the keyboard dismissed before the text goes to
                    // the layer. Clearing the field afterwards runs the text watcher again with
                    // empty text. Editor types other than Poster and Splicing are left untouched.
                    if (PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Poster) {
                        PhotoEditorActivity.getInputLayout(PhotoEditorActivity.this).setAlpha(0.0F);
                        PhotoEditorActivity.getInputLayout(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getInputMethodManager(PhotoEditorActivity.this)
                                .hideSoftInputFromWindow(PhotoEditorActivity.getTextInput(PhotoEditorActivity.this)
                                .getWindowToken(), 0);
                        Editable editable = PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).getText();
                        if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).setText(editable.toString());
                        }
                        PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText("");
                    } else if (PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Splicing) {
                        PhotoEditorActivity.getInputLayout(PhotoEditorActivity.this).setAlpha(0.0F);
                        PhotoEditorActivity.getInputLayout(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getInputMethodManager(PhotoEditorActivity.this)
                                .hideSoftInputFromWindow(PhotoEditorActivity.getTextInput(PhotoEditorActivity.this)
                                .getWindowToken(), 0);
                        Editable editable = PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).getText();
                        if (PhotoEditorActivity.getSplicingController(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getSplicingController(PhotoEditorActivity.this).setText(editable.toString());
                        }
                        PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText("");
                    }
                }
                // Returning false leaves the IME action to the default handling as well.
                return false;
            }
        });
        scrollView.setOnScrollChangedListener(new EditorScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Held true for the whole scroll and cleared only in onScrollEnded.
                PhotoEditorActivity.setDialogShown(PhotoEditorActivity.this, true);
                if (PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this) != null
                        && PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Splicing
                        && !PhotoEditorActivity.isCoverScrollLocked(PhotoEditorActivity.this)) {
                    PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).hideCover(500, false);
                }
                // The lock is cleared after every scroll change, so setting it spares the cover
                // from only the next scroll callback.
                PhotoEditorActivity.setCoverScrollLocked(PhotoEditorActivity.this, false);
            }

            @Override
            public void onScrollEnded() {
                PhotoEditorActivity.setDialogShown(PhotoEditorActivity.this, false);
            }
        });
    }

    public final void updateLayerSize() {
        // No effect unless the current layer is a text layer. Editing is ended, and the element is
        // sized to the adjustment layer's content only when both exist.
        if (layerManager.getCurrentLayer() instanceof app.layers.TextLayer) {
            app.layers.TextLayer textLayer = (app.layers.TextLayer) layerManager.getCurrentLayer();
            textLayer.setEditing(false);
            com.fenvaro.lib.photos.editor.layers.elements.TextElement textElement = textLayer.getTextElement();
            app.layers.SingleImageLayer adjustmentState = this.adjustmentState;
            if (adjustmentState != null && textElement != null) {
                textElement.setContentSize(adjustmentState.getContentWidth(), this.adjustmentState.getContentHeight());
            }
        }
    }

    @Override
    public void onBackgroundsLoaded(List<editor.background.BackgroundGroup> backgroundGroups) {
        // The loaded flag is written before the database inserts. Groups go in before their items,
        // and an empty list still sets the flag.
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putBoolean("prefs_background_loaded_key", true);
            editor.apply();
        }
        backgrounddata.BackgroundDao dao = new androidx.lifecycle.ViewModelProvider(this).get(backgrounddata.BackgroundViewModel.class).getBackgroundDao();
        dao.insertGroups(backgroundGroups);
        for (editor.background.BackgroundGroup group : backgroundGroups) {
            dao.insertItems(group.getItems());
        }
    }

    public final void finishElementEdit(com.fenvaro.lib.photos.editor.layers.elements.EditorElement element, boolean isFinished) {
        long interval = System.currentTimeMillis() - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        // Calls more than 50 ms apart start a new tap sequence: text elements count from 1, others
        // from 0, and the committed flag is cleared. Faster calls on a text element add to the
        // count. An interval of exactly 50 ms leaves both the count and the flag as they were.
        if (interval > 50L) {
            if (element instanceof com.fenvaro.lib.photos.editor.layers.elements.TextElement) {
                clickCount = 1;
            } else {
                clickCount = 0;
            }
            isElementCommitted = false;
        } else if (interval < 50L && element instanceof com.fenvaro.lib.photos.editor.layers.elements.TextElement) {
            clickCount++;
        }
        if (isFinished) {
            isElementCommitted = true;
        }
        // Reset on every call, so it is true only right after this call closed the text panel in
        // Collage mode.
        collageTextDismissed = false;
        // Close the text panel when a non-text element is finished or every text element was tapped in a row
        if (isFinished && textFragment != null && element != null && !(element instanceof com.fenvaro.lib.photos.editor.layers.elements.TextElement)
                || textFragment != null && !isElementCommitted && clickCount == countTextLayers() && templateLayer == null) {
            isTextEditing = false;
            removeFragment(textFragment);
            textFragment = null;
            editingElement = null;
            clickCount = 0;
            isElementCommitted = false;
            if (editorType == IController.TypeOfEditor.Collage) {
                collageTextDismissed = true;
            }
        }
        boolean isText = element instanceof com.fenvaro.lib.photos.editor.layers.elements.TextElement;
        // The edited element is released when a non-text element finishes, or when an unfinished,
        // uncommitted text element is the one currently being edited.
        if (!isText && isFinished || !isFinished && isText && !isElementCommitted && element == editingElement) {
            editingElement = null;
        }
    }

    public final void updateSelectedText(Editable editable) {
        imageedit.ElementEffect currentLayer = layerManager.getCurrentLayer();
        if (currentLayer instanceof app.layers.TextLayer) {
            app.layers.TextLayer textLayer = (app.layers.TextLayer) currentLayer;
            com.fenvaro.lib.photos.editor.layers.elements.TextElement textElement = textLayer.getTextElement();
            textLayer.setElementActionListener(layerListener);
            // Content is replaced only when the element's state equals 8. Otherwise the editable
            // is ignored. Clearing first means empty input leaves the element blank.
            if (textElement != null && textElement.getState() == 8) {
                textElement.setFreeMode(freeLayer != null);
                textElement.clear();
                if (!TextUtils.isEmpty(editable)) {
                    textElement.append(editable);
                }
            }
        }
    }

    @Override
    public void onEditDone() {
        // Editing on the current text layer is ended before the listener is told.
        if (layerManager.getCurrentLayer() instanceof app.layers.TextLayer) {
            ((app.layers.TextLayer) layerManager.getCurrentLayer()).setEditing(false);
        }
        ElementEditListener elementEditListener = this.elementEditListener;
        if (elementEditListener != null) {
            elementEditListener.onEditDone();
        }
    }

    @Override
    public void setViewSize(int width, int height) {
        app.layers.CollageSizeController controller = collageSizeController;
        // Without a size controller the new size is dropped.
        if (controller != null) {
            controller.setCanvasWidth(width);
            collageSizeController.setCanvasHeight(height);
        }
    }

    public final void addTextElement(Editable editable, textstyle.TextStyle style) {
        app.layers.TextLayer textLayer = new app.layers.TextLayer(this, editorConfig);
        // The listener is attached to both new and existing text layers before any content
        // changes.
        textLayer.setElementActionListener(layerListener);
        layerManager.addLayer(textLayer);
        com.fenvaro.lib.photos.editor.layers.elements.TextElement textLayerItem = new com.fenvaro.lib.photos.editor.layers.elements.TextElement(textLayer);
        textLayerItem.setFreeMode(freeLayer != null);
        textLayerItem.setCallback(this);
        // The text layer is added even when the text is empty, but an element is only attached and
        // edited when there is text.
        if (!TextUtils.isEmpty(editable)) {
            textLayerItem.append(editable);
            textLayerItem.setTextStyle(style);
            if (editorType == IController.TypeOfEditor.Splicing) {
                // In Splicing mode the text is placed relative to the scrolled position. With an
                // editor width of 1080, x is 270 and y is the scroll offset plus 675.
                float xPos = editorView.getEditorWidth() / 4;
                float yPos = scrollView.getScrollY() + 2.5F * xPos;
                textLayer.setCentered(false);
                textLayer.setPosition(xPos, yPos);
            }
            textLayer.addElement(textLayerItem);
            previewImage.setVisibility(View.VISIBLE);
            textAdded = true;
            textLayerItem.startEditing();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With dispatch disabled every touch is consumed here and never reaches any view.
        if (!dispatchEnabled) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            lastTouchTime = System.currentTimeMillis();
            // Only the first release after the dirty flag is set schedules message 3. Removing
            // pending copies first means repeated releases restart the one-second delay instead of
            // queuing several messages.
            if (isDirty && handler != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 1000L);
                isDirty = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public history.EffectStack loadBitmap(Uri imageUri) {
        ProcessingService processingService = this.processingService;
        if (processingService != null) {
            return processingService.getEffectStackCache().getEffectStack(imageUri);
        }
        return null;
    }

    public final void loadCutoutImage(Uri imageUri, int imageWidth, int imageHeight) {
        // The longer side becomes the size limit, for example 800x1200 gives 1200. PNG output is
        // chosen so transparency is kept.
        maxDimension = Math.max(imageWidth, imageHeight);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        outputFormat = "png";
        keepTransparency = true;
        Fragment cutoutFragment = this.cutoutFragment;
        if (cutoutFragment != null && cutoutFragment.i2()) {
            this.cutoutFragment.e4();
        }
        picker.ImagePicker imagePicker = this.imagePicker;
        if (imagePicker != null) {
            imagePicker.cancel();
        }
        history.HistoryRecord historyRecord = new history.HistoryRecord();
        historyRecord.setHistoryId(HistorySteps.HistoryIds.CUTOUT);
        historyRecord.setEffects(new ArrayList<>());
        historyRecord.setWidth(imageWidth);
        historyRecord.setMaxSize(maxDimension);
        historyRecord.setHeight(imageHeight);
        historyRecord.setThumbnail(null);
        historySteps.setCropParameter(new editor.model.CropParameter());
        // The URI list is emptied so the cutout record refers to exactly this one image.
        imageUris.clear();
        imageUris.add(imageUri);
        historyRecord.setUris(imageUris);
        applyOperation(historyRecord);
        // A fresh record leaves nothing to redo, while the record just applied can be undone.
        redoButton.setEnabled(false);
        undoButton.setEnabled(true);
        redoButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.VISIBLE);
        setSingleImage(imageUri);
        // Crop state is reset on the layer as well as in the history steps, so both start from an
        // empty CropParameter.
        app.layers.SingleImageLayer adjustmentState = this.adjustmentState;
        if (adjustmentState != null) {
            adjustmentState.resetCrop();
            this.adjustmentState.setNeedsRefit(true);
            this.adjustmentState.applyCropParameter(new editor.model.CropParameter());
        }
        editorView.requestLayout();
    }

    public final void setTopMargin(View view, int topMargin) {
        // The cast requires the view to sit in a ConstraintLayout. Any other parent's params throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }
}
