package com.fenvaro.lib.photos.editor;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.LayoutFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;
import app.editor.FlagListener;
import flag.FlagModel;
import history.EffectStack;
import history.PipeContext;
import java.util.ArrayList;
import app.layers.BrushLayer;
import app.layers.SplicingBackgroundLayer;
import app.layers.SplicingLayer;
import app.editor.AspectRatioListener2;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.OpacityListener;
import app.editor.ProgressListener;
import app.editor.ValueAdjustCallback;
import app.editor.ValueAdjustCallback2;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;
import splicing.SplicingShape;
import app.editor.config.BitmapUtils;

public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, FlagListener, Toolbar.OnMenuItemClickListener {
    //管理fragment
    public FragmentManager fragmentManager;
    //当前的fragment
    public Fragment currentFragment2;
    public CategoryMainFragment adjustPanel;
    public LayoutPageFragment adjustFragment;
    public OperateFragment backgroundFragment;
    public LayoutFragment bottomMenuFragment2;
    public CropFragment bottomMenuFragment;
    public OpacityListener coverFragment;
    public boolean isProcessing = false;
    //顶部操作栏
    public Toolbar toolbar;
    public EditorView editorView;
    public EditorGestureFrameLayout gestureLayout;
    public EditorScrollView scrollView;
    public FrameLayout bottomContainer;
    public FrameLayout bottomContainer2;
    public FrameLayout bottomContainer3;
    //预览View
    public AppCompatImageView previewImage;
    //拼图图层控制
    public SplicingLayer splicingController;
    //当前编辑类型
    public TypeOfEditor editorType = TypeOfEditor.None;
    //编辑风格
    public TypeStyle editorStyle = TypeStyle.DEFAULT;
    public FrameLayout editorContainer;
    public String imagePath;
    public boolean immersiveStatusBar = false;

    public String outputFormat = "JPEG"; // 默认输出格式
    public boolean transparentBackground = true; // 是否支持透明背景
    public boolean isSaving = false;
    public int imageIndex = 0;
    public SplicingShape cropParams; // 存储模版参数
    //操作撤销
    public ImageButton undoButton;
    //操作恢复
    public ImageButton redoButton;

    public boolean isLocked2 = false;
    public boolean imageLoaded = false;
    public SplicingBackgroundLayer cropper;

    public ProgressListener dismissListener;

    public ProcessingService processingService;
    public HistorySteps historySteps;

    public boolean isCropping = false;
    public boolean cropInfoSaved = false;


    public ArrayList<Uri> imageUris;

    public boolean isFlipped = false;
    public boolean autoSaveEnabled = true;

    /**
     * Request codes tell the two replaceImage paths apart when the picker result comes back: 10
     * for the primary listener, 11 for the secondary one.
     */
    private static final int REQ_EXTRA_IMAGE = 10;
    private static final int REQ_EXTRA_IMAGE2 = 11;

    public ValueAdjustCallback primaryToolListener = new ValueAdjustCallback() {
        @Override
        public void increaseScale() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // Resyncs the shared scale factor from the layer whenever the layer's value is
                // non-zero. Only a layer value of 0 keeps the previous factor. Example: a layer at
                // 20 sets the factor to 20, then 25 is written back.
                if (getImageLayer(PhotoEditorActivity.this).getScaleValue() / 5.0f != 0.0f) {
                    setScaleFactor(PhotoEditorActivity.this, getImageLayer(PhotoEditorActivity.this).getScaleValue());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) + 5.0f);
                getImageLayer(PhotoEditorActivity.this).setScaleValue(getScaleFactor(PhotoEditorActivity.this));
                getImageLayer(PhotoEditorActivity.this).refresh();
            }
        }
        // The state is read from the image layer and written through getTextController. Only the
        // horizontal part toggles: NONE and HORIZONTAL swap, and VERTICAL and BOTH swap.
        @Override
        public void flipHorizontal() {
            // 在当前镜像状态上切换水平翻转
            if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                getTextController(PhotoEditorActivity.this).setMirror(Mirror.BOTH);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                getTextController(PhotoEditorActivity.this).setMirror(Mirror.NONE);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                getTextController(PhotoEditorActivity.this).setMirror(Mirror.VERTICAL);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                getTextController(PhotoEditorActivity.this).setMirror(Mirror.HORIZONTAL);
            }
        }
        // Only the vertical part toggles: NONE and VERTICAL swap, and HORIZONTAL and BOTH swap.
        // Any other Mirror value leaves the state unchanged.
        @Override
        public void flipVertical() {
            // 在当前镜像状态上切换垂直翻转
            if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                getTextController(PhotoEditorActivity.this).setMirror(Mirror.BOTH);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                getTextController(PhotoEditorActivity.this).setMirror(Mirror.NONE);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                getTextController(PhotoEditorActivity.this).setMirror(Mirror.HORIZONTAL);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                getTextController(PhotoEditorActivity.this).setMirror(Mirror.VERTICAL);
            }
        }
        @Override
        public void decreaseScale() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // Same resync as increaseScale, then a step down by 5, so a layer at 20 ends at
                // 15. No lower bound is enforced, so repeated taps can go negative.
                if (getImageLayer(PhotoEditorActivity.this).getScaleValue() / 5.0f != 0.0f) {
                    setScaleFactor(PhotoEditorActivity.this, getImageLayer(PhotoEditorActivity.this).getScaleValue());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) - 5.0f);
                getImageLayer(PhotoEditorActivity.this).setScaleValue(getScaleFactor(PhotoEditorActivity.this));
                getImageLayer(PhotoEditorActivity.this).refresh();
            }
        }
        @Override
        public float getElementWidth() {
            // Returns 0 when there is no image layer, so callers always get a number.
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                return getImageLayer(PhotoEditorActivity.this).getDisplayWidth();
            } else {
                return 0;
            }
        }
        @Override
        public void replaceImage() {
            // The flag is set before the picker lookup. It stays true even when no provider or
            // picker is registered and nothing opens.
            setRebootFlag(PhotoEditorActivity.this, true);
            PickerProvider provider = PickerRegistry.getProvider();
            if (provider != null) {
                final ImagePicker picker = provider.getPicker();
                if (picker != null) {
                    picker.pick(PhotoEditorActivity.this, null, REQ_EXTRA_IMAGE, 1);
                }
            }
        }
        @Override
        public float getElementHeight() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                return getImageLayer(PhotoEditorActivity.this).getDisplayHeight();
            } else {
                return 0;
            }
        }
        @Override
        public void startSwap() {
            if (null != getImageLayer(PhotoEditorActivity.this)) {
                // The swap border colour is always applied. Swap mode is enabled only when
                // getTextController returns a controller.
                final int color = getResources().getColor(R.color.editor_color_bolder_swap);
                getImageLayer(PhotoEditorActivity.this).setBorderColor(color);
                if (getTextController(PhotoEditorActivity.this) != null) {
                    getTextController(PhotoEditorActivity.this).setSwapEnabled(true);
                }
            }
        }
    };

    public ValueAdjustCallback2 secondaryToolListener = new ValueAdjustCallback2() {
        @Override
        public void increaseScale() {
            if (getStickerLayer(PhotoEditorActivity.this) != null) {
                // getScaleFactor and setScaleFactor hold one value for both listeners. The resync
                // keeps a stale value from carrying across layers, unless this layer reads 0.
                if (getStickerLayer(PhotoEditorActivity.this).getScaleValue() / 5.0f != 0.0f) {
                    setScaleFactor(PhotoEditorActivity.this, getStickerLayer(PhotoEditorActivity.this).getScaleValue());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) + 5.0f);
                getStickerLayer(PhotoEditorActivity.this).setScaleValue(getScaleFactor(PhotoEditorActivity.this));
                getStickerLayer(PhotoEditorActivity.this).refresh();
            }
        }
        // Uses the same toggle table as the primary listener, read from the sticker layer and
        // written through getPresetManager.
        @Override
        public void flipHorizontal() {
            // 在当前镜像状态上切换水平翻转
            if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                getPresetManager(PhotoEditorActivity.this).setMirror(Mirror.BOTH);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                getPresetManager(PhotoEditorActivity.this).setMirror(Mirror.NONE);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                getPresetManager(PhotoEditorActivity.this).setMirror(Mirror.VERTICAL);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                getPresetManager(PhotoEditorActivity.this).setMirror(Mirror.HORIZONTAL);
            }
        }
        @Override
        public void flipVertical() {
            // 在当前镜像状态上切换垂直翻转
            if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                getPresetManager(PhotoEditorActivity.this).setMirror(Mirror.BOTH);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                getPresetManager(PhotoEditorActivity.this).setMirror(Mirror.NONE);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                getPresetManager(PhotoEditorActivity.this).setMirror(Mirror.HORIZONTAL);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                getPresetManager(PhotoEditorActivity.this).setMirror(Mirror.VERTICAL);
            }
        }
        @Override
        public void decreaseScale() {
            if (getStickerLayer(PhotoEditorActivity.this) != null) {
                if (getStickerLayer(PhotoEditorActivity.this).getScaleValue() / 5.0f != 0.0f) {
                    setScaleFactor(PhotoEditorActivity.this, getStickerLayer(PhotoEditorActivity.this).getScaleValue());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) - 5.0f);
                getStickerLayer(PhotoEditorActivity.this).setScaleValue(getScaleFactor(PhotoEditorActivity.this));
                getStickerLayer(PhotoEditorActivity.this).refresh();
            }
        }
        @Override
        public float getElementWidth() {
            if (null != getStickerLayer(PhotoEditorActivity.this)) {
                return getStickerLayer(PhotoEditorActivity.this).getDisplayWidth();
            } else {
                return 0;
            }
        }
        @Override
        public void replaceImage() {
            setRebootFlag(PhotoEditorActivity.this, true);
            PickerProvider provider = PickerRegistry.getProvider();
            if (provider != null) {
                final ImagePicker picker = provider.getPicker();
                if (picker != null) {
                    picker.pick(PhotoEditorActivity.this, null, REQ_EXTRA_IMAGE2, 1);
                }
            }
        }
        @Override
        public float getElementHeight() {
            if (null != getStickerLayer(PhotoEditorActivity.this)) {
                return getStickerLayer(PhotoEditorActivity.this).getDisplayHeight();
            } else {
                return 0;
            }
        }
        @Override
        public void startSwap() {
            if (null != getStickerLayer(PhotoEditorActivity.this)) {
                final int color = getResources().getColor(R.color.editor_color_bolder_swap);
                getStickerLayer(PhotoEditorActivity.this).setBorderColor(color);
                if (getPresetManager(PhotoEditorActivity.this) != null) {
                    getPresetManager(PhotoEditorActivity.this).setSwapEnabled(true);
                }
            }
        }
    };

    public SaveCallback uriCallback = new SaveCallback();

    /**
     * Per-image undo history is cleared before clearPipelines, while the engine still holds those
     * stacks. imageUris must be non-null whenever processingService is set, or the loop throws.
     */
    private void clearEditorState() {
        undoButton.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
        if (null != historySteps) {
            historySteps.clear();
        }
        if (null != processingService) {
            PipeContext engine = processingService.getEngine();
            for (Uri uri : imageUris) {
                EffectStack stack = engine.getStack(uri);
                if (stack != null) {
                    if (stack.getHistory() != null) {
                        stack.getHistory().clear(); // 清空历史记录
                    }
                }
            }
            processingService.clearPipelines();
        }
    }
    @Override
    public void onFlagChanged(FlagModel flagModel) {
        // coverFragment may be unset and is then skipped. flagModel itself must be non-null.
        if (null != coverFragment) {
            coverFragment.updateFlag(flagModel.flag);
        }
    }

    //隐藏列表界面
    public final void hideFragment(Fragment fra) {
        // With a null fragment or manager no transaction runs, but the selection refresh below
        // still does. An enter animation of 0 means only the exit is animated.
        if (null != fra && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.o();
            ft.setCustomAnimations(0, R.anim.editor_anim_category_float_exit);
            ft.q(fra);
            ft.j();
        }
        if (adjustPanel != null) {
            adjustPanel.refreshSelection();
        }
    }

    public final void detectImageFormat() {
        if (!TextUtils.isEmpty(imagePath)) {
            // 读取图片真实格式
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Header-only decode: it fills outMimeType without allocating pixels. outMimeType
            // stays null for a file that cannot be read, which falls through to the jpeg branch.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            String mime = options.outMimeType;
            // Only PNG keeps transparency; every other path sets it to false. The field's initial
            // true lasts only until this runs. These format strings are lowercase, unlike the
            // initial "JPEG".
            if ("image/png".equals(mime)) {
                outputFormat = "png";
                transparentBackground = true;
            } else if ("image/webp".equals(mime)) {
                outputFormat = "webp";
                transparentBackground = false;
            } else if ("image/jpeg".equals(mime)) {
                outputFormat = "jpeg";
                transparentBackground = false;
            } else {
                // 其他格式默认按照jpeg处理
                outputFormat = "jpeg";
                transparentBackground = false;
            }
        } else {
            // 默认按照jpeg处理
            outputFormat = "jpeg";
            transparentBackground = false;
        }
    }

    //显示列表界面
    public final void showFragment(Fragment fragment) {
        editorView.setCanScale(false);
        // Scaling on editorView is disabled for every editor type. Only single-image editing also
        // locks and resets the gesture layer.
        if (editorType == TypeOfEditor.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.reset();
        }

        currentFragment2 = fragment;
        // The fragment is added and animated only when both checks are false. Otherwise only
        // currentFragment2 changes, and scaling stays disabled.
        if (!fragment.i2() && !fragment.p2()) {
            bottomContainer2.setAlpha(0.0f);
            FragmentTransaction ft = fragmentManager.o();
            ft.b(R.id.editor_category_content, fragment);
            ft.l();
            animateToolbar(false);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, bottomContainer.getHeight() * 1.0f);
            // The duration is tied to the menu height in milliseconds: a 500 px container animates
            // for 400 ms.
            animator.setDuration((int) (bottomContainer.getHeight() * 0.8f));
            animator.addUpdateListener(new CategoryAnimUpdateListener(this, fragment));
            animator.start();
        }
    }

    public final void loadEditImage(SplicingShape params, String path, int index, boolean autoFixResult) {
        // isSaving is raised at the start of loading and is not cleared anywhere in this method.
        isSaving = true;
        if (autoFixResult) {
            scrollView.setScrollY(0);
        }
        imageIndex = index;
        // 缓存参数
        cropParams = params; // 保存模板数据
        // params must be non-null. The ratio is float width over height: 1080 by 1920 gives
        // 0.5625. A zero height yields Infinity or NaN rather than an exception. The ratio is
        // applied only for templates.
        int width = cropParams.getWidth();
        int height = cropParams.getHeight();
        if (editorView != null && cropParams.isTemplate()) {
            editorView.setRadio((width * 1.0f) / height);
        }
        // The shape is applied before the cropper block, which reads spacing and padding from
        // splicingController afterwards.
        splicingController.setShape(cropParams, true);

        if (null != cropper) {
            String shapePath = params.getShapePath();
            cropper.setUseTemplates(cropParams.isTemplate());
            cropper.setPaddingTop(splicingController.getScaledSpacing());
            cropper.setBottomHeight(splicingController.getScaledPadding());
            // A non-empty shape path selects the image background from getBackgroundPath.
            // Otherwise the solid colour from getColorString is used.
            if (!TextUtils.isEmpty(shapePath)) {
                cropper.setShowColor(false);
                cropper.setBackgroundPath(params.getBackgroundPath());
            } else {
                cropper.setShowColor(true);
                cropper.setColorString(params.getColorString());
            }
        }
        addDecorationLayer(path, width, height, params);
    }

    public final void showFreeFragment(Fragment fragment) {
        editorView.setCanScale(false);
        currentFragment2 = fragment;
        // The container stays transparent while the bottom menu slides away. It becomes opaque
        // only once it has been moved off-screen below.
        bottomContainer3.setAlpha(0.0f);
        bottomContainer3.setVisibility(View.VISIBLE);
        FragmentTransaction ft = fragmentManager.o();
        ft.b(R.id.editor_free_fragment_layout, fragment);
        ft.j();
        animateToolbar(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, bottomContainer.getHeight() * 1.0f);
        // One millisecond per pixel of menu height: a 300 px menu takes 300 ms, and the fly-in
        // then adds 400 ms.
        animator.setDuration(bottomContainer.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fly-in starts only on a frame whose value equals the full height exactly.
                // The final frame delivers that end value, so the exact float match is reached. A
                // zero-height menu triggers it on the first frame.
                float floatValue = (Float) animation.getAnimatedValue();
                getBottomContainer(PhotoEditorActivity.this).setTranslationY(floatValue);
                // 底部菜单完全收起后，再从底部滑入自由编辑界面
                if (floatValue == getBottomContainer(PhotoEditorActivity.this).getHeight() * 1.0f) {
                    getBottomContainer3(PhotoEditorActivity.this).setAlpha(1.0f);
                    getBottomContainer3(PhotoEditorActivity.this)
                            .setTranslationY(getBottomContainer3(PhotoEditorActivity.this).getHeight());
                    ValueAnimator flyInAnimator = ValueAnimator.ofFloat(getBottomContainer3(PhotoEditorActivity.this)
                            .getHeight() * 1.0f, 0.0f);
                    flyInAnimator.setDuration(400L);
                    flyInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator flyInAnimation) {
                            getBottomContainer3(PhotoEditorActivity.this)
                                    .setTranslationY((Float) flyInAnimation.getAnimatedValue());
                        }
                    });
                    flyInAnimator.start();
                }
            }
        });
        animator.start();
        // Undo, redo and preview stay hidden while the free editing panel is open.
        undoButton.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
    }

    public final void exitEditor() {
        // With immersiveStatusBar, exiting goes through a dialog built for editorStyle. Otherwise
        // the editor closes at once.
        if (immersiveStatusBar) {
            BitmapUtils.showExitDialog(this, editorStyle);
        } else {
            closeEditor();
        }

    }
}
