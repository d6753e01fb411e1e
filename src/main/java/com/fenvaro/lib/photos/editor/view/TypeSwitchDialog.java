/*
 * Builds a top-anchored panel for switching the editor to another type, and launches the chosen
 * editor with the parameters captured in the constructor. onCreate inflates the layout, sizes the
 * window to the whole display, binds the views and calls updateSelection. updateSelection marks
 * the current type, starts the show animations and then applies theme colors. Taps arrive in
 * onClick, where the free and poster rows first pass through BitmapUtils.checkSwitch while collage
 * and splicing go straight to the launch. An accepted switch notifies switchListener, builds and
 * starts a launcher, dismisses the dialog and finishes the host activity; tapping the background
 * or choosing the current type only dismisses.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;

import app.editor.config.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog pinned to the top of the window that offers the four editor types. Picking a
 * type other than the current one notifies the listener, builds and starts a launcher for that
 * type, then dismisses the dialog and finishes the host activity.
 */
public class TypeSwitchDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public View rootView;
    /**
     * The dialog's own list, filled from the caller's list in the constructor and passed unchanged
     * to every launcher and checkSwitch call.
     */
    public ArrayList<Uri> images = new ArrayList<>();
    public IController.TypeOfEditor editorType;
    public SwitchListener switchListener;
    /**
     * Set to false on each slide frame and back to true only on the frame where the slide reaches
     * its end value.
     */
    public boolean animating;
    /**
     * The constructor always replaces this with lowercase "white" or "default"; applyColors
     * compares against "default", and the value becomes the launcher's editor style.
     */
    public String themeMode = "Default";
    /**
     * Tint for icons and labels in the white theme; it stays black in the default theme, where
     * applyColors does not apply it.
     */
    public int modeColor = Color.BLACK;
    public int lightTintColor = Color.WHITE;
    /**
     * Kept only to be forwarded: every onClick branch passes these to the launcher builder, and
     * the free and poster branches also pass them to BitmapUtils.checkSwitch.
     */
    public String category, folder, project, sourceTag, saveDir;
    public String extra, title;

    public int index;
    /**
     * flagSecond becomes the launcher's immersive status bar setting, while flagFirst is passed
     * only to BitmapUtils.checkSwitch.
     */
    public boolean flagFirst, flagSecond;
    public final String tag = "PopupTypeSwitch";
    public LinearLayout collageLayout;
    public LinearLayout collageLayoutParent;
    public LinearLayout freeLayout;
    public LinearLayout posterLayout;
    public LinearLayout parentLayout;
    public LinearLayout splicingLayout;
    public AppCompatTextView posterText, collageText, freeText, splicingText;
    public AppCompatImageView posterButton, collageButton, freeButton, splicingButton;
    public AppCompatImageView posterImage, collageImage, freeImage, splicingImage;
    public LayoutInflater inflater;
    /**
     * Its rotation is reset to 0 when the dialog closes through a refused checkSwitch or a
     * background tap.
     */
    public AppCompatImageView anchorView;

    /**
     * Only stores its arguments and resolves colors; the views are created later in onCreate, so
     * no view field can be used before then. The uris are copied into this dialog's own list with
     * addAll, so later changes to the caller's list do not reach the dialog.
     */
    public TypeSwitchDialog(Activity activity, List<Uri> images,
                            IController.TypeOfEditor editorType,
                            AppCompatImageView anchor,
                            IController.TypeStyle typeStyle,
                            String category, String folder, String project, String sourceTag, String saveDir, String extra,
                            int index, String title, boolean flagFirst, boolean flagSecond
    ) {
        super(activity, R.style.EditorThemeDialog);
        this.activity = activity;
        this.category = category;
        this.folder = folder;
        this.project = project;
        this.title = title;
        this.sourceTag = sourceTag;
        this.saveDir = saveDir;
        this.extra = extra;
        this.index = index;
        this.flagFirst = flagFirst;
        this.flagSecond = flagSecond;
        this.images.clear();
        this.images.addAll(images);
        this.editorType = editorType;
        this.anchorView = anchor;
        if (typeStyle == IController.TypeStyle.WHITE) {
            themeMode = "white";
        } else {
            themeMode = "default";
        }

        // Only the white style changes the colors; otherwise modeColor stays black and
        // lightTintColor stays white from their initializers.
        if (typeStyle == IController.TypeStyle.WHITE) {
            modeColor = activity.getResources().getColor(R.color.editor_white_mode_color);
            lightTintColor = activity.getResources().getColor(R.color.editor_white);
        }
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Moves the panel vertically and sets its visibility at -offset. Example with offset 300:
     * showing runs from -300 to 0, so the frame at -300 makes the panel visible; hiding runs from
     * 0 to -300, so the frame at -300 hides it. The tests use exact float equality, so only frames
     * that land exactly on these values trigger them.
     */
    private void updateSlide(int offset, boolean show, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        animating = false;
        collageLayoutParent.setTranslationY(value);
        if (value == -offset) {
            if (show) {
                collageLayoutParent.setVisibility(View.VISIBLE);
            } else {
                collageLayoutParent.setVisibility(View.GONE);
            }
        }
        if ((show && value == 0) || (!show && value == -offset)) {
            animating = true;
        }
    }

    /**
     * Sets the panel alpha from the fade animator, which runs between 0 and 1.
     */
    private void updateFade(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        collageLayoutParent.setAlpha(value);
    }

    /**
     * Fed by the animator that runs between 0 and 0.9, it writes the same alpha as updateFade, so
     * during the 500 ms both animators set alpha on the panel. Visibility changes only on the
     * frame whose value is exactly 0, which is the start when showing and the end when hiding.
     */
    private void updateFadeVisibility(boolean show,
                                      ValueAnimator animation
    ) {
        float value = (float) animation.getAnimatedValue();

        collageLayoutParent.setAlpha(value);

        if (value == 0) {
            if (show) {
                collageLayoutParent.setVisibility(View.VISIBLE);
            } else {
                collageLayoutParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the current editor type by making its indicator visible and the other three invisible,
     * which keeps their space in the layout; with a null editorType no indicator changes.
     * applyColors runs last, so for the "collageSplicing" category its visibility settings for the
     * poster and free indicators replace the ones made here.
     */
    public final void updateSelection() {
        if (editorType != null) {
            if (editorType == IController.TypeOfEditor.Free) {
                freeButton.setVisibility(View.VISIBLE);
                collageButton.setVisibility(View.INVISIBLE);
                posterButton.setVisibility(View.INVISIBLE);
                splicingButton.setVisibility(View.INVISIBLE);
            } else if (editorType == IController.TypeOfEditor.Collage) {
                freeButton.setVisibility(View.INVISIBLE);
                collageButton.setVisibility(View.VISIBLE);
                posterButton.setVisibility(View.INVISIBLE);
                splicingButton.setVisibility(View.INVISIBLE);
            } else if (editorType == IController.TypeOfEditor.Poster) {
                freeButton.setVisibility(View.INVISIBLE);
                collageButton.setVisibility(View.INVISIBLE);
                posterButton.setVisibility(View.VISIBLE);
                splicingButton.setVisibility(View.INVISIBLE);
            } else if (editorType == IController.TypeOfEditor.Splicing) {
                freeButton.setVisibility(View.INVISIBLE);
                collageButton.setVisibility(View.INVISIBLE);
                posterButton.setVisibility(View.INVISIBLE);
                splicingButton.setVisibility(View.VISIBLE);
            }
        }
        animateSlide(true);
        applyColors();
    }

    /**
     * Requires rootView, so it runs only after onCreate has inflated the layout. The row layouts,
     * the indicator images, the outer layout and the panel all send clicks to onClick, so taps
     * beside the rows can also close the dialog.
     */
    public final void bindViews() {
        collageButton = rootView.findViewById(R.id.editor_type_switch_collage);
        freeButton = rootView.findViewById(R.id.editor_type_switch_free);
        collageLayout = rootView.findViewById(R.id.ll_type_switch_collage);
        freeLayout = rootView.findViewById(R.id.ll_type_switch_free);
        collageLayoutParent = rootView.findViewById(R.id.ll_type_switch);
        parentLayout = rootView.findViewById(R.id.ll_type_switch_parent);
        posterLayout = rootView.findViewById(R.id.ll_type_switch_poster);
        splicingLayout = rootView.findViewById(R.id.ll_type_switch_splicing);
        posterButton = rootView.findViewById(R.id.editor_type_switch_poster);
        collageImage = rootView.findViewById(R.id.iv_type_switch_collage);
        collageText = rootView.findViewById(R.id.tv_type_switch_collage);
        freeImage = rootView.findViewById(R.id.iv_type_switch_free);
        freeText = rootView.findViewById(R.id.tv_type_switch_free);
        posterImage = rootView.findViewById(R.id.iv_type_switch_poster);
        posterText = rootView.findViewById(R.id.tv_type_switch_poster);
        splicingImage = rootView.findViewById(R.id.iv_type_switch_splicing);
        splicingText = rootView.findViewById(R.id.tv_type_switch_splicing);
        splicingButton = rootView.findViewById(R.id.editor_type_switch_splicing);

        parentLayout.setOnClickListener(this);
        collageButton.setOnClickListener(this);
        freeButton.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        collageLayout.setOnClickListener(this);
        freeLayout.setOnClickListener(this);
        collageLayoutParent.setOnClickListener(this);
        posterLayout.setOnClickListener(this);
        splicingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The collage branch has no checkSwitch gate, sets no editor type string and is the only
        // branch that sets the eraser flag; when collage is already current or the activity is
        // null it just dismisses.
        if (v.getId() == R.id.editor_type_switch_collage || v.getId() == R.id.ll_type_switch_collage) {
            if (activity != null && images != null
                    && editorType != IController.TypeOfEditor.Collage) {

                // The listener is told before the new editor starts and before this activity
                // finishes.
                if (switchListener != null) {
                    switchListener.onSwitch();
                }

                PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);

                // Stored fields go into setters with different names: project to intent from,
                // folder to intent uri, title to intent action, index to jump app icon, extra to
                // jump app title, and saveDir and sourceTag to the download tip content and title;
                // all four branches use this same mapping.
                builder.setImageUris(images);
                builder.setContainEraser(true);
                builder.setEditorStyle(themeMode);
                builder.setFunctionType(category);

                builder.setIntentFrom(project);
                builder.setIntentUri(folder);

                builder.setIntentAction(title);
                builder.setJumpAppIcon(index);
                builder.setJumpAppTitle(extra);
                builder.setDownloadTipContent(saveDir);
                builder.setDownloadTipTitle(sourceTag);
                builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
                builder.setImmersiveStatusBar(flagSecond);

                PhotoEditorLauncher.Launcher editorLauncher = builder.build();
                editorLauncher.start();
                // The dialog is dismissed before the activity finishes, since a dialog still
                // showing when its activity is destroyed leaks its window.
                this.dismiss();
                activity.finish();
            } else {
                // Choosing the current type, or having a null activity, closes the dialog without
                // resetting the anchor rotation.
                this.dismiss();
            }
        } else if (v.getId() == R.id.editor_type_switch_free || v.getId() == R.id.ll_type_switch_free) {
            // Switching may be refused; then the dialog just closes
            if (!BitmapUtils.checkSwitch(activity, category, folder, project, sourceTag, saveDir, images, extra, index, "free", title, flagFirst)) {
                if (anchorView != null) {
                    anchorView.setRotation(0);
                }
                this.dismiss();
                return;
            }
            // checkSwitch has already run by this point, even when free is the current type.
            if (activity != null && images != null
                    && editorType != IController.TypeOfEditor.Free) {

                if (switchListener != null) {
                    switchListener.onSwitch();
                }

                PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);

                builder.setImageUris(images);
                builder.setEditorStyle(themeMode);
                builder.setEditorType("free");

                builder.setIntentFrom(project);
                builder.setIntentUri(folder);

                builder.setIntentAction(title);
                builder.setJumpAppIcon(index);
                builder.setJumpAppTitle(extra);
                builder.setDownloadTipContent(saveDir);
                builder.setDownloadTipTitle(sourceTag);
                builder.setFunctionType(category);
                builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
                builder.setImmersiveStatusBar(flagSecond);

                PhotoEditorLauncher.Launcher editorLauncher = builder.build();
                editorLauncher.start();
                this.dismiss();
                activity.finish();
            } else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.editor_type_switch_poster || v.getId() == R.id.ll_type_switch_poster) {
            // Same gate as the free branch, with "poster" as the requested type and the same
            // anchor reset and dismiss on refusal.
            if (!BitmapUtils.checkSwitch(activity, category, folder, project, sourceTag, saveDir, images, extra, index, "poster", title, flagFirst)) {
                if (anchorView != null) {
                    anchorView.setRotation(0);
                }
                this.dismiss();
                return;
            }
            if (activity != null && images != null
                    && editorType != IController.TypeOfEditor.Poster) {

                if (switchListener != null) {
                    switchListener.onSwitch();
                }

                PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);

                builder.setImageUris(images);
                builder.setEditorStyle(themeMode);
                builder.setEditorType("poster");
                builder.setFunctionType(category);

                builder.setIntentFrom(project);
                builder.setIntentUri(folder);

                builder.setIntentAction(title);
                builder.setJumpAppIcon(index);
                builder.setJumpAppTitle(extra);
                builder.setDownloadTipContent(saveDir);
                builder.setDownloadTipTitle(sourceTag);
                builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
                builder.setImmersiveStatusBar(flagSecond);

                PhotoEditorLauncher.Launcher editorLauncher = builder.build();
                editorLauncher.start();
                this.dismiss();
                activity.finish();
            } else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.ll_type_switch_splicing || v.getId() == R.id.editor_type_switch_splicing) {
            // Like collage, splicing launches without a checkSwitch call.
            if (activity != null && images != null
                    && editorType != IController.TypeOfEditor.Splicing) {

                if (switchListener != null) {
                    switchListener.onSwitch();
                }

                PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);

                builder.setImageUris(images);
                builder.setEditorStyle(themeMode);
                builder.setEditorType("splicing");
                builder.setFunctionType(category);

                builder.setIntentFrom(project);
                builder.setIntentUri(folder);

                builder.setIntentAction(title);
                builder.setJumpAppIcon(index);
                builder.setJumpAppTitle(extra);
                builder.setDownloadTipContent(saveDir);
                builder.setDownloadTipTitle(sourceTag);
                builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
                builder.setImmersiveStatusBar(flagSecond);

                PhotoEditorLauncher.Launcher editorLauncher = builder.build();
                editorLauncher.start();
                this.dismiss();
                activity.finish();
            } else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.ll_type_switch_parent
                || v.getId() == R.id.ll_type_switch
        ) {
            // Taps on the outer layout or on the panel outside the rows close the dialog and
            // return the anchor to its unrotated state.
            if (anchorView != null) {
                anchorView.setRotation(0);
            }
            this.dismiss();
        }
    }

    @SuppressLint({"ResourceAsColor", "InflateParams"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, which the InflateParams suppression covers;
        // requestWindowFeature must come before setContentView, which is why it sits between the
        // two calls.
        rootView = inflater.inflate(R.layout.editor_popup_type_switch, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        // The window takes the full display size and is pinned to the top with no decor padding,
        // so the panel's translation is measured from the screen's top edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        lp.width = metrics.widthPixels; // 宽度
        lp.height = metrics.heightPixels; // 高度
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true); // 设置窗口外部点击事件
        // A transparent window background, so only the panel's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_FULLSCREEN hides the status bar while the dialog is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // bindViews must come before updateSelection, which reads the bound views and starts the
        // animations.
        bindViews();
        updateSelection();
    }

    /**
     * Starts three 500 ms animators together on the panel: a translationY slide between -offset
     * and 0, an alpha fade between 0 and 1, and a second alpha ramp between 0 and 0.9 that also
     * sets visibility. With show true all three run toward the visible state; updateSelection
     * calls it with true.
     */
    public final void animateSlide(boolean show) {
        // The slide distance is the popup height dimension, so when showing, the panel starts one
        // full panel height above its resting place.
        int offset = activity.getResources().getDimensionPixelOffset(R.dimen.editor_popup_type_height);
        ValueAnimator slide = ValueAnimator.ofFloat(show ? -offset : 0f,
                show ? 0f : -offset);
        slide.addUpdateListener(animation -> updateSlide(offset, show, animation));
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }
        });

        ValueAnimator fade = ValueAnimator.ofFloat(show ? 0f : 1.0f, show ? 1.0f : 0f);
        fade.addUpdateListener(this::updateFade);

        ValueAnimator scale = ValueAnimator.ofFloat(show ? 0.0f : 0.9f, show ? 0.9f : 0.0f);
        scale.addUpdateListener(animation -> updateFadeVisibility(show, animation));

        slide.setDuration(500);
        fade.setDuration(500);
        scale.setDuration(500);

        slide.start();
        fade.start();
        scale.start();
    }

    /**
     * For any theme other than "default", the four rows get the white ripple background, and their
     * icons and labels are tinted with modeColor. For the "collageSplicing" category the poster
     * and free indicators are hidden when BitmapUtils.isAdRemoved returns true; otherwise they are
     * shown with the ic_ad image. In either case they are tinted white in the default theme and
     * black otherwise.
     */
    public final void applyColors() {
        if (!"default".equals(themeMode)) {
            collageLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            freeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            posterLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            splicingLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));

            collageImage.setColorFilter(modeColor);
            collageText.setTextColor(modeColor);
            freeImage.setColorFilter(modeColor);
            freeText.setTextColor(modeColor);
            posterImage.setColorFilter(modeColor);
            posterText.setTextColor(modeColor);
            splicingImage.setColorFilter(modeColor);
            splicingText.setTextColor(modeColor);
        }
        if ("collageSplicing".equals(category)) {
            if (BitmapUtils.isAdRemoved(activity, folder)) {
                posterButton.setVisibility(View.GONE);
                freeButton.setVisibility(View.GONE);
            } else {
                posterButton.setImageResource(R.mipmap.ic_ad);
                freeButton.setImageResource(R.mipmap.ic_ad);
                posterButton.setVisibility(View.VISIBLE);
                freeButton.setVisibility(View.VISIBLE);
            }
            if ("default".equals(themeMode)) {
                posterButton.setColorFilter(Color.WHITE);
                freeButton.setColorFilter(Color.WHITE);
            } else {
                posterButton.setColorFilter(Color.BLACK);
                freeButton.setColorFilter(Color.BLACK);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Called once for each accepted switch, just before the new editor is launched, and not called
     * when the dialog only closes.
     */
    public interface SwitchListener {
        void onSwitch();
    }
}
