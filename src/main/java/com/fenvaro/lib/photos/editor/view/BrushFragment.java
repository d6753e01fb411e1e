/*
 * Runs the brush panel of the photo editor. It builds the brush shapes, magic stamp styles and
 * colour palette, and turns each tap, seek-bar drag or text edit into a call on brushListener that
 * carries the current colour, brush type and size. onAttach builds the adapters and option lists,
 * onCreate takes the controller and brushListener from the host activity when it implements
 * IController, and onViewCreated binds the views and then runs setupListeners, so the adapters
 * already exist when the views are wired. The fields brushType, brushSize, textSize, brushColor,
 * selectedIndex and toolMode are shared by every handler, and each listener call sends whichever
 * of them the current mode uses. Cancel and confirm end the session through the listener, and
 * onDestroyView cancels it if neither ran.
 */
package com.fenvaro.lib.photos.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BrushAdapter;
import editor.adapter.BrushColorAdapter;
import editor.adapter.BrushMagicAdapter;
import editor.adapter.ColorListenerDispatcher;
import app.editor.ImageProcessorListener;
import app.editor.model.BrushMagicItem;
import app.editor.model.CustomColorItem;
import task.SaveTask;
import app.editor.config.BitmapUtils;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorDrawable;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is registered as the listener for its own buttons, the three adapters, both seek
 * bars, the save task callbacks and the keyboard layout changes.
 */
public class BrushFragment extends Fragment implements View.OnClickListener, BrushColorAdapter.OnColorSelectListener, BrushAdapter.OnBrushItemSelectListener, BrushMagicAdapter.OnMagicSelectListener, SeekBar.OnSeekBarChangeListener, SaveTask, ViewTreeObserver.OnGlobalLayoutListener {
    public final String tag = "CategoryBrushFragment";
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton confirmButton;
    public AppCompatImageButton drawButton;
    public AppCompatImageButton colorButton;
    public AppCompatImageButton sizeButton;
    public AppCompatImageButton eraserButton;
    public AppCompatImageButton magicButton;
    public ImageView cleanView;
    public SeekBar sizeSeekBar;
    public RecyclerView colorRecycler;
    public EditText inputText;
    public AppCompatImageButton lastButton;
    public AppCompatImageButton nextButton;
    public ImageView originalView;
    public LinearLayout bottomTabLayout;
    public LinearLayout brushLayout;
    public SeekBar textSeekBar;
    public LinearLayout brushContainer;
    public IController controller;

    public BrushColorAdapter colorAdapter;
    public BrushAdapter brushAdapter;

    public ImageProcessorListener brushListener;
    public RecyclerView optionRecycler;
    public BrushMagicAdapter magicAdapter;
    public LinearLayout customLayout;
    public AppCompatImageView customColorView;
    public AppCompatImageView customColorSelectView;
    public AppCompatTextView customColorSelectBorder;
    public CircleImageView absorbColorView;

    /**
     * Last colour item chosen in the picker popup; it is passed to each new popup.
     */
    public CustomColorItem customColor;

    /**
     * Read from the arguments in onAttach; when false, onViewCreated hides the eraser button.
     */
    public boolean containsEraser = false;
    /**
     * Brush type sent to the listener: 0 to 4 come from brushItems, 5, 6, 7, 9, 10 and 11 from
     * applyCategory, and 12 from the eraser.
     */
    public int brushType = 0;
    /**
     * Stroke size. The size seek bar shows it minus 5, so the default 10 puts the bar at 5, and
     * releasing the bar at progress p sets it to p + 5.
     */
    public int brushSize = 10;
    public int brushColor = Color.RED;
    /**
     * Visibility of optionRecycler as last set by toggleRecycler.
     */
    public boolean recyclerShown = true;
    public List<BrushMagicItem> brushStyles = new ArrayList<>();
    /**
     * Index of the chosen magic style, or -1 when none is chosen. Index 0 is the text style, and
     * while it is 0 the seek bars, colour changes and previews use textSize instead of brushSize.
     */
    public int selectedIndex = -1;
    /**
     * Brush type last picked from brushItems; the draw button restores brushType from it after the
     * eraser or a magic style changed it.
     */
    public int savedType = 0;
    /**
     * Text size. The text seek bar shows it minus 20, so 35 puts the bar at 15.
     */
    public int textSize = 35;
    /**
     * Text sent to the listener; an empty entry is replaced by the default string before sending.
     */
    public String inputTextValue = "";
    /**
     * Position in brushItems last picked; it is restored on the brush adapter when the draw button
     * is tapped.
     */
    public int selectedPosition = 0;
    /**
     * Set by cancel and confirm so that onDestroyView does not cancel a second time.
     */
    public boolean finished = false;
    /**
     * Bottom margin last set on brushLayout by setBottomMargin. onGlobalLayout compares against it
     * to skip repeating a margin and to know when to reset it.
     */
    public int keyboardHeight = 0;
    /**
     * Preview scale last sent for the text style; applyProgress resends it when the text style is
     * chosen again.
     */
    public float textProgress = 0;
    /**
     * Preview scale last sent for ordinary brushes and the eraser.
     */
    public float brushProgress = 0;
    public float eraserSize = 10;
    /**
     * Current tool: 0 draw, 1 colour, 2 size, 3 eraser, 9 magic. toggleRecycler compares against
     * the old value, so each branch of onClick calls it before assigning the new one.
     */
    public int toolMode;
    /**
     * Replaced in onViewCreated by 5dp converted to pixels.
     */
    public float marginDp = 10;

    /**
     * Visual theme taken from the controller. With DEFAULT, tintButton and applyStyleTheme leave
     * every view as the layout draws it.
     */
    public IController.TypeStyle styleType = IController.TypeStyle.DEFAULT;
    /**
     * These four theme colours take effect only outside the DEFAULT style; onCreate replaces all
     * of them for the WHITE style.
     */
    public int iconColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int trackColor = Color.BLACK;
    /**
     * True while a colour pick from the image is in progress, from the absorb button tap until
     * resetAbsorbMode.
     */
    public boolean absorbing = false;
    /**
     * Five brush shapes built in onAttach; a shape's list position is the position passed to
     * onBrushItemSelected.
     */
    public List<BrushOption> brushItems;

    /**
     * Stamp images per magic style, indexed like styleIconIds. Rows 0 to 4 are empty, and rows 5
     * to 10 hold the images that onBrushAdded receives.
     */
    public Drawable[][] drawables;

    /**
     * Icons of the eleven magic styles; onAttach pairs entry i with drawables[i] and
     * styleTypes[i].
     */
    public int[] styleIconIds = {
            EditorDrawable.ic_magic_1,
            EditorDrawable.ic_magic_2,
            EditorDrawable.ic_magic_3,
            EditorDrawable.ic_magic_8,
            EditorDrawable.ic_magic_7,
            EditorDrawable.ic_magic_5,
            EditorDrawable.ic_magic_6,
            EditorDrawable.ic_magic_9,
            EditorDrawable.ic_magic_10,
            EditorDrawable.ic_magic_11,
            EditorDrawable.ic_magic_12,
    };

    /**
     * Layout type per magic style, passed to updateCustomLayout: 2 shows the custom colour row and
     * 0 hides it.
     */
    public int[] styleTypes = {
            2,
            2,
            2,
            2,
            2,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
    };

    /**
     * Undo and redo both start disabled; onUndoRedoStateChanged and the two button taps enable
     * them later.
     */
    private void disableUndoRedo() {
        lastButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    /**
     * Puts the eraser choice in the arguments, so the choice is still there when the system
     * recreates the fragment from them.
     */
    public static BrushFragment newInstance(boolean containEraser) {
        BrushFragment brushFragment = new BrushFragment();
        Bundle bundle = new Bundle();
        // The key is read back in onAttach to set containsEraser.
        bundle.putBoolean("isContainEraser", containEraser);
        brushFragment.setArguments(bundle);
        return brushFragment;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBrushItemSelected(int position) {
        selectedPosition = position;
        BrushOption item = brushItems.get(position);
        int type = item.type;
        brushType = type;
        if (brushListener != null) {
            brushListener.onBrushChanged(brushColor, type, brushSize);
        }
        savedType = brushType;
        if (eraserButton.isSelected()) {
            eraserButton.setSelected(false);
            tintButton(eraserButton, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel and confirm set finished and call onBrushCancel or onBrushApply, so the listener is released here
        // only when the fragment goes away without either.
        if (brushListener != null && !finished) {
            brushListener.onBrushCancel();
        }

        if (inputText != null) {
            // The global layout listener stays registered while the view exists, so it is removed
            // here.
            inputText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onItemSelected(int index) {
        selectedIndex = index;
        // selectedIndex is stored even when the list is empty, but then no view changes.
        if (brushStyles == null || brushStyles.size() <= 0) return;

        if (selectedIndex == 0) {
            textSeekBar.setVisibility(View.VISIBLE);
            sizeSeekBar.setVisibility(View.GONE);
        } else {
            textSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.VISIBLE);
        }
        applyProgress(index == 0);

        applyCategory(index);
        updateCustomLayout(brushStyles.get(index).getType());
        if (eraserButton.isSelected()) {
            eraserButton.setSelected(false);
            tintButton(eraserButton, false);
        }
    }

    @Override
    public void onColorSelected(int color, int index, String colorName) {
        ColorListenerDispatcher.dispatchColorSelected(this, color, index, colorName);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onColorChanging(int color, int colorValue) {
        if (brushListener != null) {
            brushColor = color;
            if (selectedIndex == 0) {
                brushListener.onBrushChanged(brushColor, brushType, textSize);
            } else {
                brushListener.onBrushChanged(brushColor, brushType, brushSize);
            }
            setAbsorbing(false);
            resetAbsorbMode();
        }
    }


    @Override
    public void setControlsEnabled(boolean enabled) {
        if (!enabled) {
            brushAdapter.setInteractive(false);
            magicAdapter.setInteractive(false);
            eraserButton.setClickable(false);
            cleanView.setClickable(false);
            magicButton.setClickable(false);
            drawButton.setClickable(false);
            originalView.setClickable(false);
        } else {
            brushAdapter.setInteractive(true);
            magicAdapter.setInteractive(true);
            eraserButton.setClickable(true);
            cleanView.setClickable(true);
            magicButton.setClickable(true);
            drawButton.setClickable(true);
            originalView.setClickable(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_cancel);
        cancelButton.setOnClickListener(this);


        confirmButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_confirm);
        confirmButton.setOnClickListener(this);

        drawButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_draw);
        drawButton.setOnClickListener(this);
        drawButton.setSelected(true);

        colorButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_color);
        colorButton.setOnClickListener(this);

        sizeButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_size);
        sizeButton.setOnClickListener(this);

        eraserButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_eraser);
        magicButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_magic);
        magicButton.setOnClickListener(this);

        cleanView = (ImageView) view.findViewById(EditorResourceIds.editor_brush_clean);
        cleanView.setOnClickListener(this);

        sizeSeekBar = (SeekBar) view.findViewById(EditorResourceIds.editor_brush_seekBar);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        inputText = (EditText) view.findViewById(EditorResourceIds.editor_brush_input_text);

        lastButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_last);
        nextButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.editor_brush_next);
        originalView = (ImageView) view.findViewById(EditorResourceIds.editor_brush_original);

        bottomTabLayout = (LinearLayout) view.findViewById(EditorResourceIds.editor_brush_bottom_tab);
        brushLayout = (LinearLayout) view.findViewById(EditorResourceIds.editor_brush_layout);
        textSeekBar = (SeekBar) view.findViewById(EditorResourceIds.editor_brush_text_seekBar);
        brushContainer = (LinearLayout) view.findViewById(EditorResourceIds.ll_editor_brush);
        customLayout = view.findViewById(EditorResourceIds.editor_brush_custom_layout);
        customColorView = view.findViewById(EditorResourceIds.editor_brush_custom_color);
        customColorSelectView = view.findViewById(EditorResourceIds.editor_brush_custom_color_select);
        customColorSelectBorder = view.findViewById(EditorResourceIds.editor_brush_custom_color_select_border);
        absorbColorView = view.findViewById(EditorResourceIds.editor_brush_absorb_color);
        customColorSelectBorder.setOnClickListener(this);
        customColorView.setOnClickListener(this);
        textSeekBar.setOnSeekBarChangeListener(this);

        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        originalView.setOnClickListener(this);
        absorbColorView.setOnClickListener(this);

        colorRecycler = view.findViewById(EditorResourceIds.editor_brush_color_recycler);
        colorAdapter.setColorListener(this);

        // The eraser stays hidden unless newInstance was called with true; its click listener is
        // set either way.
        if (!containsEraser) {
            eraserButton.setVisibility(View.GONE);
        }
        eraserButton.setOnClickListener(this);
        optionRecycler = (RecyclerView) view.findViewById(EditorResourceIds.editor_brush_recycler);

        // The absorb button is shown only for the Single editor type; otherwise it keeps the
        // visibility from the layout.
        if (controller != null && controller.getEditorType() == IController.TypeOfEditor.Single) {
            absorbColorView.setVisibility(View.VISIBLE);
        }
        marginDp = BitmapUtils.dpToPx(getContext(), 5.0f);
        // Twice the brush size, which is 20 for the default 10; this matches the eraser preview
        // size sent in onClick.
        eraserSize = brushSize * 2;

        setupListeners();
    }

    @Override
    public void onUndoRedoStateChanged(int state) {
        if (state == 2) {
            lastButton.setEnabled(true);
            nextButton.setEnabled(false);
        } else if (state == 1) {
            lastButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else if (state == 3) {
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
        } else {
            lastButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAbsorbedColorChanged(int color) {
        brushColor = color;
        absorbColorView.setCircleBackgroundColor(color);
        // The picked colour reaches the next stroke as a palette colour does.
        brushListener.onBrushChanged(brushColor, brushType, selectedIndex == 0 ? textSize : brushSize);
    }

    @Override
    public void resetAbsorbMode() {
        // Restores the icon and lets the brush draw again only when a pick was in progress, so
        // repeated calls have no effect.
        if (absorbing) {
            absorbing = false;
            absorbColorView.setImageResource(DrawableRes.pe_ic_color_absorption);
            brushListener.onLockChanged(false);
        }
    }

    /**
     * Type 0 or 1 hides the custom colour row and type 2 shows it; any other type leaves its
     * visibility as it was.
     */
    public final void updateCustomLayout(int iconType) {
        if (iconType != 0 && iconType != 1) {
            if (iconType == 2) {
                customLayout.setVisibility(View.VISIBLE);
            }
        } else {
            customLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(final View v) {
        // Cancel and confirm set finished first, so onDestroyView does not send a second cancel.
        if (v.getId() == EditorResourceIds.editor_brush_cancel) {
            finished = true;
            if (controller != null) {
                controller.setFragment(this);
            }
            if (brushListener != null) {
                brushListener.onBrushCancel();
            }
        } else if (v.getId() == EditorResourceIds.editor_brush_confirm) {
            finished = true;
            if (controller != null) {
                controller.setFragment(this);
            }
            if (brushListener != null) {
                brushListener.onBrushApply();
            }

        } else if (v.getId() == EditorResourceIds.editor_brush_draw) {
            // Drawing mode shows the shape list and restores the shape picked last from savedType,
            // replacing the type set by the eraser or a magic style.
            customLayout.setVisibility(View.VISIBLE);
            optionRecycler.setAdapter(brushAdapter);
            optionRecycler.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.INVISIBLE);
            toolMode = 0;
            brushType = savedType;
            brushAdapter.setMode(0);

            drawButton.setSelected(true);
            colorButton.setSelected(false);
            sizeButton.setSelected(false);
            eraserButton.setSelected(false);
            magicButton.setSelected(false);

            tintButton(drawButton, true);
            tintButton(magicButton, false);
            tintButton(eraserButton, false);


            if (brushListener != null) {
                brushListener.onBrushChanged(brushColor, brushType, brushSize);
            }

            textSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.VISIBLE);
            brushAdapter.setSelectedPosition(selectedPosition);

            // Leaving the text style resets selectedIndex, so later seek-bar and colour changes
            // use brushSize rather than textSize.
            if (selectedIndex == 0) {
                selectedIndex = -1;
            }

            applyProgress(false);
        } else if (v.getId() == EditorResourceIds.editor_brush_color) {
            // toggleRecycler runs before toolMode changes. A second tap on colour finds the mode
            // already at 1 and hides the list, while coming from another tool shows it.
            toggleRecycler(1);
            toolMode = 1;
            optionRecycler.setAdapter(colorAdapter);
            drawButton.setSelected(false);
            colorButton.setSelected(true);
            sizeButton.setSelected(false);
            eraserButton.setSelected(false);
            magicButton.setSelected(false);
            tintButton(eraserButton, false);

            if (brushListener != null) {
                brushListener.onBrushChanged(brushColor, brushType, brushSize);
            }

        } else if (v.getId() == EditorResourceIds.editor_brush_size) {
            optionRecycler.setAdapter(brushAdapter);
            toggleRecycler(2);
            toolMode = 2;

            brushAdapter.setMode(2);
            drawButton.setSelected(false);
            colorButton.setSelected(false);
            // The size button's selected state follows whether this tap just hid or showed the
            // list.
            if (optionRecycler.getVisibility() == View.GONE) {
                sizeButton.setSelected(false);
            } else {
                sizeButton.setSelected(true);
            }
            eraserButton.setSelected(false);
            tintButton(eraserButton, false);
            magicButton.setSelected(false);

            if (brushListener != null) {
                brushListener.onBrushChanged(brushColor, brushType, brushSize);
            }

        } else if (v.getId() == EditorResourceIds.editor_brush_eraser) {
            // The eraser uses type 12 and is previewed at twice the brush size, 20 for the default
            // 10. Setting both adapters' selection to -1 leaves no shape or style highlighted.
            toolMode = 3;
            brushType = 12;
            if (brushListener != null) {
                brushListener.onBrushPreview(12, brushSize * 2);
            }

            eraserButton.setSelected(true);
            tintButton(eraserButton, true);
            magicAdapter.setSelectedIndex(-1);
            brushAdapter.setSelectedPosition(-1);
            textSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.VISIBLE);

            if (selectedIndex == 0) {
                selectedIndex = -1;
            }

            applyProgress(false);
        } else if (v.getId() == EditorResourceIds.editor_brush_magic) {
            optionRecycler.setAdapter(magicAdapter);
            optionRecycler.setVisibility(View.VISIBLE);
            // toggleRecycler is skipped when magic is already active, so repeated taps keep the
            // style list visible instead of hiding it.
            if (toolMode != 9) {
                toggleRecycler(9);
            }
            toolMode = 9;
            drawButton.setSelected(false);
            colorButton.setSelected(false);
            sizeButton.setSelected(false);
            eraserButton.setSelected(false);
            tintButton(eraserButton, false);
            tintButton(drawButton, false);
            tintButton(magicButton, true);

            if (optionRecycler.getVisibility() == View.GONE) {
                magicButton.setSelected(false);
            } else {
                magicButton.setSelected(true);
            }

            // With no style chosen yet, the magic tool starts on the text style at index 0.
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
            if (selectedIndex == 0) {
                textSeekBar.setVisibility(View.VISIBLE);
                sizeSeekBar.setVisibility(View.GONE);
            } else {
                textSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.VISIBLE);
            }

            applyProgress(selectedIndex == 0);

            applyCategory(selectedIndex);
            // brushStyles is filled in onAttach before any view exists, so selectedIndex has an
            // entry here.
            updateCustomLayout(brushStyles.get(selectedIndex).getType());
            magicAdapter.setSelectedIndex(selectedIndex);
            resetAbsorbMode();
        } else if (v.getId() == EditorResourceIds.editor_brush_clean) {
            cleanView.setSelected(true);
            if (brushListener != null) {
                brushListener.onBrushStarted();
            }
        } else if (v.getId() == EditorResourceIds.editor_brush_last) {
            if (brushListener != null) {
                // The value returned by getBrushWidth drives the undo button: 1 disables it. Every
                // tap here enables redo.
                int state = brushListener.getBrushWidth();
                if (state == 1) {
                    lastButton.setEnabled(false);
                }
                nextButton.setEnabled(true);
            }
        } else if (v.getId() == EditorResourceIds.editor_brush_next) {
            if (brushListener != null) {
                // The value returned by getBrushOpacity drives the redo button: 2 disables it.
                // Every tap here enables undo.
                int state = brushListener.getBrushOpacity();
                lastButton.setEnabled(true);
                if (state == 2) {
                    nextButton.setEnabled(false);
                }
            }
        } else if (v.getId() == EditorResourceIds.editor_brush_custom_color || v.getId() == EditorResourceIds.editor_brush_custom_color_select_border) {
            // The popup starts from the last custom colour and the current theme. Each change
            // clears the palette selection with -1 and is sent at once with textSize or brushSize,
            // by the same rule as onColorChanging.
            ColorPickerPopup popup = new ColorPickerPopup(getActivity(), customColor, styleType);
            popup.setColorListener(new ColorPickerPopup.ColorListener() {
                // The brush is updated only when a controller was found in onCreate.
                @Override
                public void onColorChanged(int color, CustomColorItem cItem) {
                    if (controller != null) {
                        customColor = cItem;
                        brushColor = color;
                        colorAdapter.setSelectedIndex(-1);
                        setAbsorbing(true);
                        if (selectedIndex == 0) {
                            brushListener.onBrushChanged(brushColor, brushType, textSize);
                        } else {
                            brushListener.onBrushChanged(brushColor, brushType, brushSize);
                        }
                    }
                }

                @Override
                public void onColorConfirmed(int color) {

                }
            });
            popup.show();
        } else if (v.getId() == EditorResourceIds.editor_brush_absorb_color) {
            // A pick starts only when a listener exists. onLockChanged(true) is sent and the icon
            // switches until resetAbsorbMode ends the pick.
            if (brushListener != null) {
                absorbing = true;
                colorAdapter.setSelectedIndex(-1);
                setAbsorbing(false);
                absorbColorView.setImageResource(DrawableRes.pe_ic_color_absorption_finish);
                brushListener.onLockChanged(true);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        if (getActivity() == null) return;
        int h = getActivity().getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        boolean isOpen = h * 2 / 3 > r.bottom;
        int newKeyboardHeight = h - r.bottom;
        if (isOpen) {
            // The listener stays registered, so the margin is set only when it changes; setting
            // it again would request another layout pass and call this again.
            if (newKeyboardHeight > brushContainer.getHeight()
                    && newKeyboardHeight - brushContainer.getHeight() != keyboardHeight) {
                int translateY = newKeyboardHeight - brushContainer.getHeight();
                setBottomMargin(brushLayout, translateY);
            }

        } else {
            // Once the keyboard closes, a non-zero margin is reset to 0. That also sets
            // keyboardHeight back to 0, so this runs once per close.
            if (keyboardHeight != 0) {
                setBottomMargin(brushLayout, 0);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (brushListener != null) {
            int max = seekBar.getMax();
            float previewScale = (progress + 10) * 0.8f / max;
            if (selectedIndex == 0) {
                textProgress = previewScale;
            } else {
                brushProgress = previewScale;
            }
            brushListener.onPreviewScale(previewScale, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (brushListener != null) {
            brushListener.onPreviewScale(0, true);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (brushListener != null) {
            if (selectedIndex == 0) {
                textSize = seekBar.getProgress() + 20;
                brushListener.onBrushChanged(brushColor, brushType, textSize);
            } else {
                brushSize = seekBar.getProgress() + 5;
                brushListener.onBrushChanged(brushColor, brushType, brushSize);
            }
        }
    }

    /**
     * Called with the tool being opened while toolMode still holds the previous one. The same mode
     * flips the list's visibility, and a different mode always shows it.
     */
    public final void toggleRecycler(int mode) {
        if (toolMode == mode) {
            if (recyclerShown) {
                recyclerShown = false;
                optionRecycler.setVisibility(View.GONE);
            } else {
                recyclerShown = true;
                optionRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerShown = true;
            optionRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusChanged(boolean focus) {
        if (focus) {
            hideKeyboard();
        }
    }

    /**
     * Closes the keyboard through inputText's window token; nothing happens once the fragment has
     * no activity.
     */
    public final void hideKeyboard() {
        if (getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
    }


    @SuppressLint("ClickableViewAccessibility")
    public final void setupListeners() {
        // Each bar holds its size minus its offset, the inverse of onStopTrackingTouch: brushSize
        // 10 gives 5 and textSize 35 gives 15. The bars' listeners are already set, so these calls
        // can reach onProgressChanged; syncSeekProgress below sets the starting scale afterwards.
        sizeSeekBar.setProgress(brushSize - 5);
        textSeekBar.setProgress(textSize - 20);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorRecycler.setAdapter(colorAdapter);

        LinearLayoutManager optionLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        optionRecycler.setLayoutManager(optionLayoutManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) optionRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        brushAdapter.setStyle(styleType, iconColor, backgroundColor);
        // The shape list is the first content of optionRecycler, matching drawButton being
        // selected in onViewCreated.
        optionRecycler.setAdapter(brushAdapter);

        magicAdapter.setStyle(styleType, iconColor, backgroundColor);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit resends the whole text with the current colour, type and textSize; an
                // empty field sends the default string instead.
                inputTextValue = s.toString();

                if (TextUtils.isEmpty(inputTextValue)) {
                    inputTextValue = getContext().getString(EditorStringIds.editor_brush_default_text);
                }

                brushListener.onBrushTextChanged(inputTextValue, brushColor, brushType, textSize);
            }
        });
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Done and the Enter key only hide the keyboard. Returning true for every action
                // marks it handled, so the field does not run its default action.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    hideKeyboard();
                }
                return true;
            }
        });
        // Returning false lets the field handle every touch as usual.
        inputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                return false;
            }
        });
        // While the compare view is pressed the listener gets onFocusChanged(true), and on release
        // it gets false. Returning false leaves the click to onClick.
        originalView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (brushListener != null) {
                            brushListener.onFocusChanged(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (brushListener != null) {
                            brushListener.onFocusChanged(false);
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        // Registered here and removed in onDestroyView.
        inputText.getViewTreeObserver().addOnGlobalLayoutListener(this);
        disableUndoRedo();
        syncSeekProgress();
        // the first stroke takes the colour and size the panel shows
        if (brushListener != null) {
            brushListener.onBrushChanged(brushColor, brushType, brushSize);
        }

        applyStyleTheme();
    }

    /**
     * Sends the starting preview scale from the stored sizes rather than from the bar. The text
     * style uses textSize * 1.2 / max, so 35 on a bar with max 100 gives 0.42; brushes use
     * (brushSize + 10) * 0.8 / max, so 10 gives 0.16.
     */
    public final void syncSeekProgress() {
        if (brushListener != null) {
            //初始化时需同步进度
            if (selectedIndex == 0) {
                float previewScale = textSize * 1.2f / textSeekBar.getMax();
                textProgress = previewScale;
                brushListener.onPreviewScale(previewScale, false);
            } else {
                float previewScale = (brushSize + 10) * 0.8f / sizeSeekBar.getMax();
                brushProgress = previewScale;
                brushListener.onPreviewScale(previewScale, false);
            }
        }
    }

    /**
     * Colours a button with the theme colour when selected and with iconColor otherwise. In the
     * DEFAULT style it changes nothing, so the layout's own tint stays.
     */
    public final void tintButton(AppCompatImageButton button, boolean selected) {
        if (styleType != IController.TypeStyle.DEFAULT) {
            if (selected) {
                button.setColorFilter(this.getResources().getColor(ColorIds.editor_theme_color));
            } else {
                button.setColorFilter(iconColor);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public final void applyCategory(int index) {
        inputText.setVisibility(View.INVISIBLE);
        if (index < 5) {
            if (brushListener != null) {
                switch (index) {
                    case 0:
                        inputText.setVisibility(View.VISIBLE);
                        brushType = 5;
                        // The field's current text is reused, so returning to the text style keeps
                        // what was typed before.
                        inputTextValue = inputText.getText().toString();
                        if (TextUtils.isEmpty(inputTextValue)) {
                            inputTextValue = getContext().getString(EditorStringIds.editor_brush_default_text);
                        }
                        brushListener.onBrushTextChanged(inputTextValue, brushColor, brushType, textSize);
                        break;
                    case 1:
                        brushType = 6;
                        brushListener.onBrushChanged(brushColor, brushType, brushSize);
                        break;
                    case 2:
                        brushType = 7;
                        brushListener.onBrushChanged(brushColor, brushType, brushSize);
                        break;
                    case 3:
                        brushType = 10;
                        brushListener.onBrushChanged(brushColor, brushType, brushSize);
                        break;
                    case 4:
                        brushType = 9;
                        brushListener.onBrushChanged(brushColor, brushType, brushSize);
                        break;
                    case 5:
                        brushType = 8;
                        brushListener.onBrushChanged(brushColor, brushType, brushSize);
                        break;
                }

            }
        } else {
            if (brushListener != null) {
                brushType = 11;

                brushListener.onBrushAdded(index, brushColor, brushType, brushSize, brushStyles.get(index).getDrawables());

            }
        }
    }

    /**
     * One brush shape: its list icon, its size icon, the type sent as brushType and a size value,
     * all set once in onAttach.
     */
    public class BrushOption {
        public int iconRes;
        public int sizeIconRes;
        public int type;
        public int sizeValue;

        public BrushOption(int iconRes, int sizeIconRes, int type, int sizeValue) {
            this.iconRes = iconRes;
            this.sizeIconRes = sizeIconRes;
            this.type = type;
            this.sizeValue = sizeValue;
        }

        public int getSizeIcon() {
            return sizeIconRes;
        }

        public int getIcon() {
            return iconRes;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        brushItems = new ArrayList<>();
        BrushOption option1 = new BrushOption(DrawableRes.editor_ic_brush_curve, DrawableRes.editor_ic_brush_size1, 0, 1);
        BrushOption option2 = new BrushOption(DrawableRes.editor_ic_brush_arrowhead, DrawableRes.editor_ic_brush_size2, 1, 5);
        BrushOption option3 = new BrushOption(DrawableRes.editor_ic_brush_straight, DrawableRes.editor_ic_brush_size3, 2, 10);
        BrushOption option4 = new BrushOption(DrawableRes.editor_ic_brush_square, DrawableRes.editor_ic_brush_size4, 3, 15);
        BrushOption option5 = new BrushOption(DrawableRes.editor_ic_brush_circle, DrawableRes.editor_ic_brush_size5, 4, 20);
        brushItems.add(option1);
        brushItems.add(option2);
        brushItems.add(option3);
        brushItems.add(option4);
        brushItems.add(option5);
        brushAdapter = new BrushAdapter(context, brushItems);
        brushAdapter.setListener(this);
        colorAdapter = new BrushColorAdapter(context);
        Resources res = context.getResources();
        // The starting colour comes from the resources and replaces the Color.RED field default
        // before any view exists.
        brushColor = res.getColor(ColorIds.editor_colorPrimaryText);
        inputTextValue = res.getString(EditorStringIds.editor_brush_default_text);

        colorAdapter.setColorListener(this);

        // Rows 0 to 4 are empty arrays for the styles handled by applyCategory's switch. Rows 5 to
        // 10 hold the stamp images, and a row may repeat an image, as the six-entry row 5 does.
        drawables = new Drawable[11][];
        drawables[0] = new Drawable[0];
        drawables[1] = new Drawable[0];
        drawables[2] = new Drawable[0];
        drawables[3] = new Drawable[0];
        drawables[4] = new Drawable[0];
        Drawable[] drawables1 = new Drawable[6];
        drawables1[0] = res.getDrawable(EditorDrawable.love5);
        drawables1[1] = res.getDrawable(EditorDrawable.start);
        drawables1[2] = res.getDrawable(EditorDrawable.love4);
        drawables1[3] = res.getDrawable(EditorDrawable.start);
        drawables1[4] = res.getDrawable(EditorDrawable.love2);
        drawables1[5] = res.getDrawable(EditorDrawable.start);
        drawables[5] = drawables1;

        Drawable[] drawables2 = new Drawable[9];
        drawables2[0] = res.getDrawable(EditorDrawable.love5);
        drawables2[1] = res.getDrawable(EditorDrawable.love2);
        drawables2[2] = res.getDrawable(EditorDrawable.love6);
        drawables2[3] = res.getDrawable(EditorDrawable.love7);
        drawables2[4] = res.getDrawable(EditorDrawable.love8);
        drawables2[5] = res.getDrawable(EditorDrawable.love9);
        drawables2[6] = res.getDrawable(EditorDrawable.love10);
        drawables2[7] = res.getDrawable(EditorDrawable.love11);
        drawables2[8] = res.getDrawable(EditorDrawable.love12);
        drawables[6] = drawables2;

        Drawable[] drawables3 = new Drawable[5];
        drawables3[0] = res.getDrawable(EditorDrawable.watercolor_love1);
        drawables3[1] = res.getDrawable(EditorDrawable.watercolor_love2);
        drawables3[2] = res.getDrawable(EditorDrawable.watercolor_love3);
        drawables3[3] = res.getDrawable(EditorDrawable.watercolor_love4);
        drawables3[4] = res.getDrawable(EditorDrawable.watercolor_love5);
        drawables[7] = drawables3;

        Drawable[] drawables4 = new Drawable[3];
        drawables4[0] = res.getDrawable(EditorDrawable.red_lips1);
        drawables4[1] = res.getDrawable(EditorDrawable.red_lips2);
        drawables4[2] = res.getDrawable(EditorDrawable.red_lips3);
        drawables[8] = drawables4;

        Drawable[] drawables5 = new Drawable[4];
        drawables5[0] = res.getDrawable(EditorDrawable.start1);
        drawables5[1] = res.getDrawable(EditorDrawable.start2);
        drawables5[2] = res.getDrawable(EditorDrawable.start3);
        drawables5[3] = res.getDrawable(EditorDrawable.start4);
        drawables[9] = drawables5;

        Drawable[] drawables6 = new Drawable[9];
        drawables6[0] = res.getDrawable(EditorDrawable.love_flare1);
        drawables6[1] = res.getDrawable(EditorDrawable.love_flare2);
        drawables6[2] = res.getDrawable(EditorDrawable.love_flare3);
        drawables6[3] = res.getDrawable(EditorDrawable.love_flare4);
        drawables6[4] = res.getDrawable(EditorDrawable.love_flare5);
        drawables6[5] = res.getDrawable(EditorDrawable.love_flare6);
        drawables6[6] = res.getDrawable(EditorDrawable.love_flare7);
        drawables6[7] = res.getDrawable(EditorDrawable.love_flare8);
        drawables6[8] = res.getDrawable(EditorDrawable.love_flare9);
        drawables[10] = drawables6;


        // Entry i of styleIconIds, drawables and styleTypes becomes one BrushMagicItem, so a
        // brushStyles index equals the magic adapter index passed to onItemSelected.
        for (int i = 0; i < styleIconIds.length; i++) {
            BrushMagicItem item = new BrushMagicItem();
            item.setIcon(styleIconIds[i]);
            item.setDrawables(drawables[i]);
            item.setType(styleTypes[i]);
            brushStyles.add(item);
        }
        magicAdapter = new BrushMagicAdapter(context, brushStyles);
        magicAdapter.setListener(this);

        // Without arguments, containsEraser stays false and the eraser is hidden.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            containsEraser = bundle.getBoolean("isContainEraser");
        }
    }

    /**
     * Resends the last preview scale of the text style or of brushes, so the preview matches the
     * bar just shown.
     */
    public final void applyProgress(boolean isText) {
        if (brushListener != null) {
            if (isText) {
                brushListener.onPreviewScale(textProgress, false);
            } else {
                brushListener.onPreviewScale(brushProgress, false);
            }
        }
    }

    /**
     * Records the margin in keyboardHeight and replaces the view's layout params with new
     * LinearLayout params of full width and wrapped height, a top margin of 10 px and the given
     * bottom margin. Any other params the view had are replaced.
     */
    public final void setBottomMargin(View view, int bottomMargin) {
        keyboardHeight = bottomMargin;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, bottomMargin);
        view.setLayoutParams(lp);
    }

    /**
     * SRC_ATOP tints the thumb and track while keeping each drawable's own shape and transparency;
     * a missing drawable is skipped.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(trackColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Applies the theme colours to the panel and swaps the compare, undo and redo icons for white
     * versions; in the DEFAULT style every view keeps its layout look. The draw button gets the
     * selected tint last, since it starts selected.
     */
    public final void applyStyleTheme() {
        if (styleType != IController.TypeStyle.DEFAULT) {
            brushContainer.setBackgroundColor(backgroundColor);
            optionRecycler.setBackgroundColor(backgroundColor);
            confirmButton.setColorFilter(iconColor);
            cancelButton.setColorFilter(iconColor);
            drawButton.setColorFilter(iconColor);
            magicButton.setColorFilter(iconColor);
            cleanView.setColorFilter(iconColor);
            eraserButton.setColorFilter(iconColor);
            originalView.setImageResource(EditorDrawable.ic_contrast_white);
            lastButton.setImageResource(DrawableRes.editor_btn_undo_white);
            nextButton.setImageResource(DrawableRes.editor_btn_redo_white);
            brushLayout.setBackgroundColor(backgroundColor);
            inputText.setTextColor(iconColor);
            inputText.setHintTextColor(iconColor);
            tintSeekBar(sizeSeekBar);
            tintSeekBar(textSeekBar);
            tintButton(drawButton, true);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
            brushListener = controller.getStyleManager();
        }
        if (controller != null) {
            styleType = controller.getTypeStyle();
        }

        if (styleType == IController.TypeStyle.WHITE) {
            iconColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
            thumbColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_thumb_color);
            trackColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_bg_color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_brush, container, false);
    }


    public final void setAbsorbing(boolean absorbing) {
        // No-op.
    }
}
