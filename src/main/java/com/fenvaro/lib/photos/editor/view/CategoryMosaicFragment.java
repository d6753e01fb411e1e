/*
 * Lets the user paint pixelating strokes over the image and turns them into a single history step.
 * onCreate takes the controller from the host activity when it implements IController, and reads
 * the image and view sizes from the arguments. onViewCreated wires the buttons and the two seek
 * bars, then primes the mosaic PathEditController with a MOSAIC source, the brush width and the
 * tolerance. OK runs saveStep and then close, and cancel runs close alone. Leaving any other way
 * is handled by onDestroyView, and the confirmed flag keeps that cleanup from repeating what close
 * already did. mosaicController is null whenever the host is not an IController, so every use of
 * it is guarded.
 */
package com.fenvaro.lib.photos.editor.view;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.SinglePathData;

import java.util.Collections;
import java.util.List;

import app.editor.ElementListProvider;
import app.editor.PathEditController;
import app.editor.model.ImageSource;
import app.filter.FilterParams;
import history.HistoryRecord;
import history.PaintHistoryItem;

/**
 * Mosaic panel: the user paints over the image and the painted strokes are pixelated. Painting
 * happens on the editor's image layer in edit mode 6 through the controller's mosaic
 * {@link PathEditController}; OK records one MOSAIC history step with the strokes.
 */
public class CategoryMosaicFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public final String tag = "CategoryMosaicFragment";
    public IController controller;
    /**
     * Fetched from the controller in onCreate and shared by every listener in this class; it stays
     * null when the host activity is not an IController.
     */
    public PathEditController mosaicController;
    /**
     * Sizes from the arguments: the image in pixels and the preview in view pixels. The strokes
     * are recorded in image pixels and scaled to the rendered picture when the step is rendered.
     */
    public int imageWidth = 720;
    public int imageHeight = 1080;
    public float viewWidth = 720f;
    public float viewHeight = 1080f;
    /**
     * Set from outside through setCropRect. When it is still null at save time, saveStep uses the
     * whole image rectangle instead.
     */
    public RectF cropRect;
    /**
     * Brush width in view pixels, and the feather of the stroke edge.
     */
    public int paintSize = 40;
    /**
     * Tolerance from the second seek bar, sent to the mosaic controller as it changes and stored
     * as the saved step's filter intensity; it starts at 10.
     */
    public int degree = 10;
    /**
     * Read only by updateButtons, to choose which of the brush and eraser buttons shows as
     * selected.
     */
    public boolean eraser = false;
    /**
     * Set by both OK and cancel before close runs. onDestroyView then skips its own undo and
     * clearPaths, so the strokes are not dropped a second time.
     */
    public boolean confirmed = false;

    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public AppCompatImageView brushButton;
    public AppCompatImageView eraserButton;
    public AppCompatImageView undoButton;
    public AppCompatImageView redoButton;
    public AppCompatImageView compareButton;
    public AppCompatSeekBar sizeSeekBar;
    public AppCompatSeekBar degreeSeekBar;
    public AppCompatTextView sizeText;

    /**
     * The reference is kept as given, but saveStep stores a new RectF built from it. Later changes
     * to the passed rect therefore do not reach a step already saved.
     */
    public void setCropRect(RectF rect) {
        this.cropRect = rect;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // With any other host, controller and mosaicController both stay null, and the panel then
        // records nothing on OK.
        if (activity instanceof IController) {
            controller = (IController) activity;
            mosaicController = controller.getMosaicListener();
        }
        Bundle arguments = getArguments();
        // Each missing key keeps the field's default. For example, with no key_view_width,
        // viewWidth stays at 720.
        if (arguments != null) {
            imageWidth = arguments.getInt("key_image_width", imageWidth);
            imageHeight = arguments.getInt("key_image_height", imageHeight);
            viewWidth = arguments.getFloat("key_view_width", viewWidth);
            viewHeight = arguments.getFloat("key_view_height", viewHeight);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_mosaic, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(EditorResourceIds.editor_mosaic_cancel);
        okButton = view.findViewById(EditorResourceIds.editor_mosaic_ok);
        brushButton = view.findViewById(EditorResourceIds.editor_mosaic_brush);
        eraserButton = view.findViewById(EditorResourceIds.editor_mosaic_eraser);
        undoButton = view.findViewById(EditorResourceIds.editor_mosaic_undo);
        redoButton = view.findViewById(EditorResourceIds.editor_mosaic_redo);
        compareButton = view.findViewById(EditorResourceIds.editor_mosaic_compare);
        sizeSeekBar = view.findViewById(EditorResourceIds.editor_mosaic_seekbar);
        degreeSeekBar = view.findViewById(EditorResourceIds.editor_mosaic_degree_seekbar);
        sizeText = view.findViewById(EditorResourceIds.editor_mosaic_size_text);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Both progress values are set before the listeners are attached, so this initial setup
        // does not call onProgressChanged.
        sizeSeekBar.setProgress(paintSize);
        degreeSeekBar.setProgress(degree);
        sizeText.setText("" + paintSize);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        degreeSeekBar.setOnSeekBarChangeListener(this);
        // While pressed, the layer shows the image without the mosaic.
        compareButton.setOnTouchListener((v, event) -> {
            if (mosaicController != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mosaicController.setEraseMode(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mosaicController.setEraseMode(false);
                }
            }
            // Returning true consumes the gesture from ACTION_DOWN onward, so the button keeps
            // receiving the UP or CANCEL that ends the comparison.
            return true;
        });

        if (mosaicController != null) {
            // The width and tolerance come from the current fields, so the layer starts in step
            // with the seek bars set just above.
            mosaicController.setDrawMode(true);
            // Source type 0 pixelates the image itself.
            FilterParams params = new FilterParams();
            params.setFilterId(ImageProcess.FilterIds.MOSAIC);
            mosaicController.addPath(new ImageSource(0, paintSize, "", params), false);
            mosaicController.setStrokeWidthAnimated(paintSize, true);
            mosaicController.setTolerance(degree);
        }
        // eraser starts false, so the brush button shows as selected at first.
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == EditorResourceIds.editor_mosaic_ok) {
            // Set before close so that onDestroyView, whenever it runs, skips its own cleanup.
            confirmed = true;
            saveStep();
            close();
        } else if (id == EditorResourceIds.editor_mosaic_cancel) {
            // Cancel never calls saveStep, so close drops the strokes without recording anything.
            confirmed = true;
            close();
        } else if (id == EditorResourceIds.editor_mosaic_brush) {
            eraser = false;
            if (mosaicController != null) {
                mosaicController.reset();
            }
            updateButtons();
        } else if (id == EditorResourceIds.editor_mosaic_eraser) {
            eraser = true;
            if (mosaicController != null) {
                mosaicController.redo();
            }
            updateButtons();
        } else if (id == EditorResourceIds.editor_mosaic_undo) {
            if (mosaicController != null) {
                mosaicController.getIndex();
            }
            updateButtons();
        } else if (id == EditorResourceIds.editor_mosaic_redo) {
            if (mosaicController != null) {
                mosaicController.getPathCount();
            }
            updateButtons();
        }
    }

    /**
     * Both buttons mirror the single flag, so exactly one of them is selected at any time.
     */
    public final void updateButtons() {
        brushButton.setSelected(!eraser);
        eraserButton.setSelected(eraser);
    }

    /**
     * Records the painted strokes as one MOSAIC step. Nothing is recorded when no stroke was
     * painted.
     */
    public final void saveStep() {
        if (controller == null || mosaicController == null) {
            return;
        }
        List<SinglePathData> paths = mosaicController.getPaths();
        if (paths == null || paths.isEmpty()) {
            return;
        }
        FilterParams params = new FilterParams();
        params.setFilterId(ImageProcess.FilterIds.MOSAIC);
        // The degree seek bar's value becomes the filter intensity; the default 10 gives an
        // intensity of 10.
        params.setIntensity(degree);
        PaintHistoryItem item = new PaintHistoryItem();
        item.setHistoryId(HistorySteps.HistoryIds.MOSAIC);
        item.replacePaths(paths);
        item.setBrushSize(paintSize);
        // The size the strokes were recorded in (the image's) goes in imageWidth/imageHeight and in
        // effectWidth/effectHeight, as BrushFilter reads them when it renders the step.
        item.setImageWidth(imageWidth);
        item.setImageHeight(imageHeight);
        item.setEffectWidth(imageWidth);
        item.setEffectHeight(imageHeight);
        item.setEffectType(0);
        // The history item gets its own rectangle rather than the fragment's. With no crop set and
        // the default sizes, this is 0,0,720,1080.
        item.setCropRect(cropRect != null ? new RectF(cropRect) : new RectF(0f, 0f, imageWidth, imageHeight));
        HistoryRecord record = new HistoryRecord();
        record.setHistoryId(HistorySteps.HistoryIds.MOSAIC);
        record.setGpuParameter(params);
        record.setSmoothItem(item);
        // The same record is applied here and then passed, as a one-item list, to the mask
        // manager's merge below.
        controller.applyOperation(record);
        // The canvas shows the step as the save renders it, as the other brush tools' OK does.
        ElementListProvider provider = controller.getMaskManager();
        if (provider != null) {
            controller.setSourceItems(provider.getMergedElements(Collections.singletonList(record), true, false));
        }
        // Reached only when a step was recorded; the early returns above skip commit.
        mosaicController.commit();
    }

    /**
     * Shared by OK and cancel. After OK's saveStep has handed the paths to the history item, undo
     * and clearPaths empty the layer's strokes, and then the controller is given this fragment.
     */
    public final void close() {
        if (mosaicController != null) {
            mosaicController.undo();
            mosaicController.clearPaths();
        }
        if (controller != null) {
            controller.setFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving without OK or cancel (back key) drops the strokes too.
        if (!confirmed && mosaicController != null) {
            mosaicController.undo();
            mosaicController.clearPaths();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == EditorResourceIds.editor_mosaic_seekbar) {
            // Progress 0 is raised to 1, so the brush width never reaches zero; dragging to 0 both
            // shows and sends 1.
            paintSize = Math.max(progress, 1);
            sizeText.setText("" + paintSize);
            if (mosaicController != null) {
                // The brush circle shows while the size is being dragged.
                mosaicController.setStrokeWidthAnimated(paintSize, !fromUser);
            }
        } else {
            // Any seek bar other than the size bar is treated as the degree bar. Its value goes to
            // the tolerance unclamped, 0 included.
            degree = progress;
            if (mosaicController != null) {
                mosaicController.setTolerance(degree);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == EditorResourceIds.editor_mosaic_seekbar && mosaicController != null) {
            // Releasing the size bar sends the final width again with true, the same flag used at
            // setup.
            mosaicController.setStrokeWidthAnimated(paintSize, true);
        }
    }
}
