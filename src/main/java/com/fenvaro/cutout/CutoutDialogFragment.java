/*
 * Shows a full-screen dialog for cutting a subject out of an image. The bitmap is shown on a
 * CutoutView over a CutoutBgView and edited with four tools (smear-shut, smear, shape and rubber),
 * plus undo/redo, a preview toggle and reset. The steps run in order: onCreate sets the frameless
 * style, onStart sizes the window, and onViewCreated reads the arguments, binds the views and
 * starts LoadData. LoadData parses the shape paths and, only when no bitmap was set beforehand,
 * decodes a scaled copy of the image off the main thread. Taps, seek bars and shape picks are
 * routed into the CutoutView, whose listener calls report undo/redo state back and pass masked,
 * saved or exported results to CutoutCallback once OK has requested a save.
 */
package com.fenvaro.cutout;

import app.res.R;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.PathParser;

import com.bumptech.glide.request.RequestOptions;

import com.fenvaro.cutout.model.CutoutGroup;

import util.DisplayUtils;

import com.bumptech.glide.load.MultiTransformation;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.cutout.view.CutoutBgView;
import com.fenvaro.cutout.view.CutoutView;
import com.fenvaro.cutout.view.DetailView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;


/**
 * The fragment is its own click, seek bar, CutoutView and shape-list listener, so each handler
 * below tells its sources apart by view id.
 */
public class CutoutDialogFragment extends DialogFragment implements View.OnClickListener, DetailView.CutoutListener, SeekBar.OnSeekBarChangeListener, ShapeAdapter.ShapeSelectListener {
    public final String TAG = "CutoutDialogFragment";

    //图片路径
    public Uri imageUri;
    /**
     * When non-empty, this path wins over imageUri in LoadData. Both are read only when
     * originalBitmap is still null at load time.
     */
    public String imagePath;
    //原图
    public Bitmap originalBitmap;
    //剪影视图
    public CutoutView cutoutView;
    //底图
    public CutoutBgView bgView;
    //撤销重做状态
    public int historyStep = 3;
    //画笔大小
    public int paintSize = 10;
    //取消按钮、保存按钮
    public AppCompatImageButton cancelButton, okButton;

    /**
     * Filled from the image's EXIF size tags in LoadData. It keeps its previous value, 0 at first,
     * when a tag is missing or the file cannot be read, and is passed to getOptimalSize as it
     * stands.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Replaced in setUpViews by DisplayUtils.getDensity before LoadData starts, so 3 is only the
     * value before the view exists.
     */
    public int density = 3;
    /**
     * Read from the default display in setUpViews just before LoadData executes, so the background
     * decode sees real screen widths.
     */
    public int screenWidth;
    public int screenHeight;

    //保存类型
    public int saveType = 0;
    /**
     * Taken from the "SaveName" argument, which defaults to an empty string when the key is
     * absent. It stays null if the fragment has no arguments at all, and it is handed to
     * cutoutView in setUpViews.
     */
    public String saveName;

    /**
     * Gates the three result callbacks. It becomes true only when OK is pressed and is not cleared
     * anywhere in this class.
     */
    public boolean saveRequested = false;
    //加载图片滚动条
    public ProgressBar loadingBar;
    /**
     * Its progress maps to a paint size of progress + 10, so progress 0 gives 10 and progress 20
     * gives 30.
     */
    public AppCompatSeekBar sizeSeekBar;
    public int maxPaintSize = 30;
    //保存参数
    public CutoutParameter parameter;

    /**
     * Passed to DisplayUtils.getOptimalSize when choosing the decode size. It comes from the
     * "SaveSticker" argument and defaults to true.
     */
    public boolean saveSticker = true;

    //涂抹、形状、橡皮擦
    public AppCompatImageView smearShutView, smearView, resetView, shapeView, rubberView;
    //上一步、下一步、预览
    public AppCompatImageView lastView, nextView, previewView;
    //涂抹模式选中
    public int mode = 0;
    //操作模式
    public int operateMode = 0;
    //调整涂抹的区域布局
    public LinearLayout adjustLayout;
    /**
     * Its bottom margin is switched by setBottomMargin: 17.5 dp in smear-shut mode and 0 dp in
     * smear and rubber mode.
     */
    public LinearLayout offsetLayout;
    //剪影形状列表
    public RecyclerView shapeRecycler;
    //当前选中的形状
    public int selectedShape = 0;
    //形状列表适配器
    public ShapeAdapter shapeAdapter;
    /**
     * Its progress is negated before being converted to pixels, so progress 15 becomes an offset
     * of -15 dp.
     */
    public AppCompatSeekBar offsetSeekBar;
    public AppCompatTextView offsetSizeText;
    //主页面返回参数
    public CutoutCallback callback;

    /**
     * Rebuilt on the background thread in LoadData and handed to shapeAdapter in onPostExecute;
     * onShapeSelected looks paths up in it by position.
     */
    public List<CutoutGroup> shapes = new ArrayList<CutoutGroup>();
    /**
     * Holds twelve icon ids, paired by index with the entries of the cutout_shape string array in
     * LoadData.
     */
    public int[] shapeResIds = new int[]{R.drawable.ic_cutout_shape1, R.drawable.ic_cutout_shape2, R.drawable.ic_cutout_shape3, R.drawable.ic_cutout_shape4, R.drawable.ic_cutout_shape5, R.drawable.ic_cutout_shape6, R.drawable.ic_cutout_shape7, R.drawable.ic_cutout_shape8, R.drawable.ic_cutout_shape9, R.drawable.ic_cutout_shape10, R.drawable.ic_cutout_shape11, R.drawable.ic_cutout_shape12};

    public CutoutDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCutoutScaleChanged(float scale) {

    }

    /**
     * Called with the original bitmap and its mask.
     */
    @Override
    public void onCutoutMasked(Bitmap origin, Bitmap mask) {
        // Results arrive here both from a preview (createCutout(false)) and from OK. They reach
        // the callback only once OK has set saveRequested, so preview results before any save are
        // dropped.
        if (saveRequested && callback != null) {
            callback.onCutoutMasked(origin, mask, parameter);
        }
    }

    @Override
    public void onCutoutSaved(Bitmap bitmap, String path) {
        if (saveRequested && callback != null) {
            callback.onCutoutSaved(bitmap, path, parameter);
        }
    }

    @Override
    public void onCutoutExported(Bitmap cutout, String path) {
        if (saveRequested && callback != null) {
            callback.onCutoutExported(cutout, path, parameter);
        }
    }

    /**
     * Without an arguments bundle the fields keep their defaults: saveType 0, saveName null and
     * saveSticker true.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            saveType = bundle.getInt("SaveType", 0);
            saveName = bundle.getString("SaveName", "");
            saveSticker = bundle.getBoolean("SaveSticker", true);
        }
    }

    /**
     * Lets the dialog's layout extend behind the status and navigation bars and draws both bars in
     * the given colour. The dialog must already have a window, because getWindow() is used without
     * a null check.
     */
    public final void applyWindowColors(Dialog dialog, int color) {
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        window.setStatusBarColor(color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_fragment_cutout, container, false);
    }

    /**
     * The dialog's window is configured here, when the dialog starts showing, because the window
     * attributes are set on that window.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setNavigationBarColor(getResources().getColor(R.color.cutout_colorPrimary));

            window.setStatusBarColor(getResources().getColor(R.color.cutout_colorPrimary));
            WindowManager.LayoutParams lp = window.getAttributes();

            // Match-parent in both directions with bottom gravity fills the screen, and the
            // input-method animation style makes the window slide in as a keyboard does.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = android.R.style.Animation_InputMethod;
            window.setAttributes(lp);
            // Called inside the null check, so the getWindow() call in applyWindowColors returns a
            // window. It repeats the bar colours and also sets the full-screen layout flags.
            applyWindowColors(requireDialog(), ContextCompat.getColor(getContext(), R.color.cutout_colorPrimary));
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first because setUpViews passes saveType and saveName to cutoutView,
        // and LoadData uses saveSticker. bindViews must also run before setUpViews, because
        // setUpViews uses every bound field.
        readArguments();
        bindViews(view);
        setUpViews();
    }

    /**
     * 加载停止
     */
    @Override
    public void onLoadingFinished(boolean isShow) {
        // As a CutoutListener method, this always hides the progress bar shown by OK or preview; a
        // true flag closes the dialog as well.
        loadingBar.setVisibility(View.GONE);
        if (isShow)
            dismiss();
    }

    public final void setUpViews() {
        density = DisplayUtils.getDensity(getContext());
        // Shape thumbnails are center-cropped and then given 20-pixel rounded corners, in that
        // order, through one combined Glide transformation.
        RequestOptions mOptions = new RequestOptions().transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(20)));
        RequestBuilder<Drawable> mThumbnailRequest = Glide.with(this).asDrawable().apply(mOptions);
        shapeAdapter = new ShapeAdapter(getContext(), mThumbnailRequest);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(mLayoutManager);
        shapeRecycler.setAdapter(shapeAdapter);
        shapeAdapter.setShapeSelectListener(this);
        cutoutView.setSaveType(saveType);
        // A bitmap assigned before the view was created is shown at once, and LoadData then skips
        // decoding.
        if (originalBitmap != null) {
            // The ratio is width over height as a float; for example, 4000x3000 gives 1.333.
            float bitmapRadio = originalBitmap.getWidth() * 1.0f / originalBitmap.getHeight();
            cutoutView.setBitmapRadio(bitmapRadio);
            cutoutView.setBitmap(originalBitmap);
            bgView.setBitmapRadio(bitmapRadio);
            bgView.setBitmap(originalBitmap);
        }

        cutoutView.setSaveName(saveName);
        paintSize = sizeSeekBar.getProgress() + 10;
        cutoutView.setPaintSize(paintSize);
        // updateModeViews runs with mode 0 just after this, which moves the selection from
        // smearView to smearShutView and disables the size seek bar. The dialog therefore opens in
        // smear-shut mode.
        smearView.setSelected(true);
        cutoutView.setDrawMode(true);
        cutoutView.setCutoutPreview(false);
        updateModeViews();

        // historyStep starts at 3, which disables both undo and redo until the view reports
        // history.
        updateHistoryButtons();
        tintSeekBar(sizeSeekBar);
        tintSeekBar(offsetSeekBar);
        // Stays visible until LoadData's onPostExecute hides it.
        loadingBar.setVisibility(View.VISIBLE);

        Bitmap cutoutBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.editor_cutout_bg);
        bgView.setCutoutBackgroundBitmap(cutoutBgBitmap);
        // Screen size is read before execute() so that doInBackground can use screenWidth.
        WindowManager wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        new LoadData().execute();
    }


    /**
     * doInBackground runs off the main thread and returns the decoded bitmap or null.
     * onPostExecute then updates the views on the main thread.
     */
    public class LoadData extends AsyncTask<String, String, Bitmap> {
        @Override
        public Bitmap doInBackground(String... strings) {
            // With no activity, nothing is parsed or decoded; onPostExecute still runs and gives
            // the adapter whatever shapes already holds.
            if (getActivity() != null) {
                String[] shapeStrings = getActivity().getResources().getStringArray(R.array.cutout_shape);
                // Clearing the list first keeps a repeated load from adding each shape twice.
                shapes.clear();
                // Entry i is paired with shapeResIds[i], so the string array must have no more
                // entries than the twelve icon ids.
                for (int i = 0; i < shapeStrings.length; i++) {
                    Path path = PathParser.createPathFromPathData(shapeStrings[i]);
                    CutoutGroup shapeBean = new CutoutGroup();
                    shapeBean.setPath(path);
                    shapeBean.setIconResId(shapeResIds[i]);
                    shapes.add(shapeBean);
                }
                if (originalBitmap == null) {
                    String path = null;
                    if (imageUri != null) {
                        path = DisplayUtils.getPath(getContext(), imageUri);
                    }
                    // A non-empty imagePath replaces the path resolved from imageUri.
                    if (!TextUtils.isEmpty(imagePath)) {
                        path = imagePath;
                    }
                    if (!TextUtils.isEmpty(path)) {

                        try {
                            // Each EXIF lookup falls back to the current field value. On
                            // IOException both fields stay unchanged and decoding still goes
                            // ahead.
                            ExifInterface exif = new ExifInterface(path);
                            imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, imageWidth);
                            imageHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, imageHeight);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // getOptimalSize gets the image size, density, screen width, sticker flag
                        // and 1080, and returns one edge length used as a square bound.
                        int optimalSize = DisplayUtils.getOptimalSize(imageWidth, imageHeight, density, screenWidth, saveSticker, 1080);
                        Bitmap optimalBitmap;
                        RequestOptions options = new RequestOptions();
                        RequestBuilder<Bitmap> mRequestBuilder = Glide.with(getContext()).asBitmap().apply(options);
                        // This replaces the empty options the builder was created with. The
                        // override fits the image inside an optimalSize square while keeping its
                        // aspect ratio; for example, a 4000x3000 image with a bound of 1080 comes
                        // out 1080x810.
                        options = new RequestOptions().override(optimalSize, optimalSize).fitCenter();
                        Future<Bitmap> future = mRequestBuilder.load(path).apply(options).submit();
                        try {
                            // get() blocks until Glide finishes, which is allowed here because
                            // this runs off the main thread. On failure the exception is printed
                            // and the method returns null.
                            optimalBitmap = future.get();
                            return optimalBitmap;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Bitmap data) {
            super.onPostExecute(data);
            // The bar is hidden and the shapes are published even when decoding failed, so the
            // shape list still fills.
            loadingBar.setVisibility(View.GONE);
            shapeAdapter.setShapes(shapes);
            // A null result leaves the views as setUpViews left them, showing either the preset
            // bitmap or none.
            if (data != null) {
                originalBitmap = data;
                float bitmapRadio = originalBitmap.getWidth() * 1.0f / originalBitmap.getHeight();
                cutoutView.setBitmapRadio(bitmapRadio);
                cutoutView.setBitmap(originalBitmap);
                bgView.setBitmapRadio(bitmapRadio);
                bgView.setBitmap(originalBitmap);
            }
        }
    }

    /**
     * The layout must contain each of these ids with the cast type. A missing or different view
     * fails here or on the listener calls below.
     */
    public final void bindViews(View view) {
        cutoutView = (CutoutView) view.findViewById(R.id.cutout);
        cancelButton = (AppCompatImageButton) view.findViewById(R.id.cutoutCancel);
        smearView = (AppCompatImageView) view.findViewById(R.id.cutout_smear);
        shapeView = (AppCompatImageView) view.findViewById(R.id.cutout_shape);
        rubberView = (AppCompatImageView) view.findViewById(R.id.cutout_rubber);
        okButton = (AppCompatImageButton) view.findViewById(R.id.cutoutOk);

        bgView = (CutoutBgView) view.findViewById(R.id.cutout_bg);
        sizeSeekBar = (AppCompatSeekBar) view.findViewById(R.id.cutout_seekBar);
        lastView = (AppCompatImageView) view.findViewById(R.id.cutout_last);
        nextView = (AppCompatImageView) view.findViewById(R.id.cutout_next);
        previewView = (AppCompatImageView) view.findViewById(R.id.cutout_preview);
        shapeRecycler = (RecyclerView) view.findViewById(R.id.cutout_recycler);
        adjustLayout = (LinearLayout) view.findViewById(R.id.ll_cutout_adjust);
        loadingBar = (ProgressBar) view.findViewById(R.id.cutout_loading);
        smearShutView = (AppCompatImageView) view.findViewById(R.id.cutout_smear_shut);
        resetView = (AppCompatImageView) view.findViewById(R.id.cutout_reset);
        offsetLayout = (LinearLayout) view.findViewById(R.id.ll_cutout_offset);
        offsetSizeText = (AppCompatTextView) view.findViewById(R.id.editor_cutout_offset_size);
        offsetSeekBar = (AppCompatSeekBar) view.findViewById(R.id.cutout_offset_seekBar);


        cancelButton.setOnClickListener(this);
        smearShutView.setOnClickListener(this);
        smearView.setOnClickListener(this);
        shapeView.setOnClickListener(this);
        rubberView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Makes this fragment receive the CutoutView's history, loading and result callbacks.
        cutoutView.setCutoutViewListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        offsetSeekBar.setOnSeekBarChangeListener(this);
        lastView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        previewView.setOnClickListener(this);

        resetView.setOnClickListener(this);


        cancelButton.setColorFilter(Color.WHITE);
        okButton.setColorFilter(Color.WHITE);
    }

    @Override
    public void clearShapeSelection(int index) {
        if (shapeAdapter != null) {
            shapeAdapter.setSelectedPosition(-1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cutoutCancel) {
            dismiss();
        } else if (v.getId() == R.id.cutoutOk) {
            // Taps are ignored until the CutoutView is ready, and every tool button below checks
            // this too.
            if (!cutoutView.isReady()) {
                return;
            }
            // Set before createCutout so that the results it triggers pass the saveRequested check
            // and reach the callback.
            saveRequested = true;
            loadingBar.setVisibility(View.VISIBLE);
            cutoutView.setSave(true);
            cutoutView.createCutout(true);
        } else if (v.getId() == R.id.cutout_smear_shut) {
            if (!cutoutView.isReady()) {
                return;
            }

            // In smear-shut mode (operateMode 0), only the offset controls are shown, 17.5 dp
            // above the bottom, and the paint size seek bar is disabled.
            setBottomMargin(offsetLayout, 17.5f);
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.VISIBLE);

            operateMode = 0;
            sizeSeekBar.setEnabled(false);
            smearShutView.setSelected(true);
            rubberView.setSelected(false);
            smearView.setSelected(false);
            shapeView.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
            cutoutView.setOperateMode(operateMode);
            refreshCutoutView();
        } else if (v.getId() == R.id.cutout_smear) {
            if (!cutoutView.isReady()) {
                return;
            }
            // In smear mode (operateMode 1), both the size and offset controls are shown, and the
            // offset row sits with no bottom margin.
            setBottomMargin(offsetLayout, 0.0f);
            operateMode = 1;
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
            sizeSeekBar.setEnabled(true);
            smearShutView.setSelected(false);
            rubberView.setSelected(false);
            smearView.setSelected(true);
            shapeView.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
            cutoutView.setOperateMode(operateMode);
            refreshCutoutView();
        } else if (v.getId() == R.id.cutout_shape) {
            if (!cutoutView.isReady()) {
                return;
            }
            // In shape mode (operateMode 2), the shape list replaces the seek bars. Unlike the
            // other tools, it leaves the CutoutView's draw mode and preview flags as they are.
            operateMode = 2;
            shapeRecycler.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.GONE);
            smearShutView.setSelected(false);
            rubberView.setSelected(false);
            smearView.setSelected(false);
            shapeView.setSelected(true);
            previewView.setSelected(false);
            cutoutView.setOperateMode(operateMode);
            refreshCutoutView();
            // Because -1 is below any list size, the check always passes, and the adapter gets -1,
            // the same value clearShapeSelection sends.
            selectedShape = -1;
            if (shapes != null && selectedShape < shapes.size()) {
                shapeAdapter.setSelectedPosition(selectedShape);
            }
        } else if (v.getId() == R.id.cutout_rubber) {
            if (!cutoutView.isReady()) {
                return;
            }
            // Rubber mode (operateMode 3) shows the same controls as smear mode; only the operate
            // mode sent to the view differs.
            setBottomMargin(offsetLayout, 0.0f);
            operateMode = 3;
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
            sizeSeekBar.setEnabled(true);
            smearShutView.setSelected(false);
            smearView.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
            shapeView.setSelected(false);
            rubberView.setSelected(true);
            cutoutView.setOperateMode(operateMode);
            refreshCutoutView();
        } else if (v.getId() == R.id.cutout_last) {
            if (!cutoutView.isReady()) {
                return;
            }
            // undo() returns the new history step, which drives the undo/redo enabled states; it
            // then leaves preview for drawing.
            historyStep = cutoutView.undo();
            updateHistoryButtons();
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
            refreshCutoutView();
        } else if (v.getId() == R.id.cutout_next) {
            if (!cutoutView.isReady()) {
                return;
            }
            historyStep = cutoutView.redo();
            updateHistoryButtons();
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
            refreshCutoutView();
        } else if (v.getId() == R.id.cutout_preview) {
            if (!cutoutView.isReady()) {
                return;
            }
            // If preview is already selected, this returns to drawing. Otherwise it marks preview,
            // shows the loading bar and asks the view for a cutout without saving; the bar is
            // hidden when onLoadingFinished is called.
            if (previewView.isSelected()) {
                previewView.setSelected(false);
                cutoutView.setCutoutPreview(false);
                cutoutView.setDrawMode(true);
                refreshCutoutView();
            } else {
                previewView.setSelected(true);
                loadingBar.setVisibility(View.VISIBLE);
                cutoutView.createCutout(false);
            }
        } else if (v.getId() == R.id.cutout_reset) {
            // Reset disables both history buttons and leaves preview before cutoutView.reset()
            // runs. Unlike the other buttons, it does not check isReady.
            lastView.setEnabled(false);
            nextView.setEnabled(false);
            cutoutView.setCutoutPreview(false);
            cutoutView.setDrawMode(true);
            previewView.setSelected(false);
            refreshCutoutView();
            cutoutView.reset();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.cutout_seekBar) {
            cutoutView.setShowPoint(true);
            // The size seek bar maps to a paint size of progress + 10, and the point marker is
            // shown while the size changes.
            paintSize = progress + 10;
            cutoutView.setPaintSize(paintSize);
            cutoutView.refreshPaint();
        } else if (seekBar.getId() == R.id.cutout_offset_seekBar) {
            cutoutView.setShowPoint(true);
            // The offset is the negated progress in dp, converted to pixels; for example, progress
            // 20 becomes -20 dp.
            int offset = -seekBar.getProgress();
            cutoutView.setOffset(DisplayUtils.dp2px(getContext(), offset));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the point marker is hidden and the final offset is applied again. This is
        // skipped when getContext() returns null.
        if (seekBar.getId() == R.id.cutout_offset_seekBar) {
            if (getContext() != null) {
                cutoutView.setShowPoint(false);
                int offset = -seekBar.getProgress();
                cutoutView.setOffset(DisplayUtils.dp2px(getContext(), offset));
            }
        } else if (seekBar.getId() == R.id.cutout_seekBar) {
            cutoutView.setShowPoint(false);
            cutoutView.refreshPaint();
        }

    }

    @Override
    public void onHistoryChanged(int currentRecord, int recordSize, int removeTail) {
        historyStep = currentRecord;
        updateHistoryButtons();
    }


    /**
     * Step 2 enables only undo, step 1 only redo, and step 3 disables both; any other value
     * enables both.
     */
    public final void updateHistoryButtons() {
        if (historyStep == 2) {
            nextView.setEnabled(false);
            lastView.setEnabled(true);
        } else if (historyStep == 1) {
            nextView.setEnabled(true);
            lastView.setEnabled(false);
        } else if (historyStep == 3) {
            lastView.setEnabled(false);
            nextView.setEnabled(false);
        } else {
            lastView.setEnabled(true);
            nextView.setEnabled(true);
        }
    }

    public void setCutoutCallback(CutoutCallback callback) {
        this.callback = callback;
    }

    /**
     * Applies the same layout and selection states as the tool buttons in onClick without touching
     * the CutoutView. Only mode 0 sets the offset margin, and mode 2 leaves the seek bar's enabled
     * state unchanged.
     */
    public final void updateModeViews() {
        if (mode == 0) {
            setBottomMargin(offsetLayout, 17.5f);
            sizeSeekBar.setEnabled(false);
            smearShutView.setSelected(true);
            smearView.setSelected(false);
            shapeView.setSelected(false);
            rubberView.setSelected(false);
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            sizeSeekBar.setEnabled(true);
            smearShutView.setSelected(false);
            smearView.setSelected(true);
            shapeView.setSelected(false);
            rubberView.setSelected(false);
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            smearShutView.setSelected(false);
            smearView.setSelected(false);
            shapeView.setSelected(true);
            rubberView.setSelected(false);
            shapeRecycler.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.GONE);
        } else if (mode == 3) {
            sizeSeekBar.setEnabled(true);
            smearShutView.setSelected(false);
            smearView.setSelected(false);
            shapeView.setSelected(false);
            rubberView.setSelected(true);
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshCutoutView() {
    }

    /**
     * SRC_ATOP paints white only where the drawable already has pixels, so the thumb and track
     * keep their shapes but turn white.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        final Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        final Drawable progress = seekBar.getProgressDrawable();
        if (progress != null) {
            progress.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Leaves preview first, so that the new shape is drawn in edit mode rather than over a preview
     * cutout.
     */
    @Override
    public void onShapeSelected(int position) {
        if (!cutoutView.isReady()) {
            return;
        }
        if (cutoutView.isCutoutPreview()) {
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
        }
        selectedShape = position;
        // position must be a valid index into shapes, or get throws.
        if (shapes != null)
            cutoutView.setShapePath(shapes.get(position).getPath());
    }

    /**
     * The view's layout params must be LinearLayoutCompat.LayoutParams, or the cast throws. The
     * margin is given in dp and converted to pixels.
     */
    public final void setBottomMargin(View v, float dimenDp) {
        LinearLayout.LayoutParams lp = (LinearLayoutCompat.LayoutParams) v.getLayoutParams();
        lp.bottomMargin = DisplayUtils.dp2px(getContext(), dimenDp);
        v.setLayoutParams(lp);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the frameless full-screen
        // style to apply to it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }

    /**
     * Each method receives the result along with the parameter field as it stands when the result
     * arrives.
     */
    public interface CutoutCallback {
        void onCutoutSaved(Bitmap bitmap, String path, CutoutParameter parameter);

        void onCutoutExported(Bitmap bitmap, String path, CutoutParameter parameter);

        void onCutoutMasked(Bitmap bitmap, Bitmap mask, CutoutParameter parameter);
    }

}
