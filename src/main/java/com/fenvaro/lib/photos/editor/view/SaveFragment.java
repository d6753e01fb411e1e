/*
 * Shows the progress and result of saving an edited image, then offers actions on the saved file.
 * onCreate reads the newInstance arguments, the host's IController and its filter manager, which
 * becomes saveListener. onViewCreated binds the views, applies the controller's style and requests
 * a banner ad. Progress arrives through onSourceIndex and the output through onSourceUri, which
 * stores savedUri, checks the file and shows either a thumbnail or a failure image, removing a bad
 * file. Later taps use savedUri to reload it in the editor, open a zoom view, share it or pick
 * more images, whose result returns in onActivityResult.
 */
package com.fenvaro.lib.photos.editor.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.CircleProgressBar;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import app.editor.ImageSourceListener;
import app.editor.SimpleActionListener;
import app.editor.config.BitmapUtils;

import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

import adcallback.AdListener;

import admodel.AdItem;

import java.io.File;
import java.util.ArrayList;

public class SaveFragment extends Fragment implements ImageSourceListener, View.OnClickListener {
    public TextView progressText;
    public IController mController;
    public CircleProgressBar progressBar ;
    public String savingText ;
    public AppCompatImageView savedImage,shareButton, savedHomeButton,saveHomeButton, defaultImage;
    public AppCompatRadioButton editButton, nextButton;
    public FrameLayout adContainer;
    public LinearLayout loadingLayout,rootLayout;
    public LinearLayoutCompat adCardLayout, saveLayout;
    public ConstraintLayout topLayout;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * onSourceUri and showLoadFailed set loadFailed; while it is true, a tap on the image does not
     * open the zoom view.
     */
    public boolean loadFailed = false, isDomestic = false;
    /**
     * Null until onSourceUri runs; the home, zoom, share, next and cleanup paths all read it.
     */
    public Uri savedUri;
    public ActivityOptions transitionOptions;
    public SimpleActionListener saveListener;
    /**
     * themeColor and textColor start as black and white and change only for the WHITE style;
     * categoryFunctionType stays -1 when the argument is missing and is passed to the editor in
     * onActivityResult.
     */
    public int saveType, themeColor = Color.BLACK, textColor = Color.WHITE,
            categoryFunctionType = -1;
    public String editorType;
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };



    /**
     * These argument keys must match the ones read back in onCreate. There, categoryFunctionType falls
     * back to -1 and save_type to 0 when absent.
     */
    public static SaveFragment newInstance(int saveType, boolean mIsDomestic, String editorType, int categoryFunctionType) {
        SaveFragment fragment = new SaveFragment();
        Bundle args = new Bundle();
        args.putInt("save_type", saveType);
        args.putBoolean("key_is_domestic", mIsDomestic);
        args.putString("key_editor_type", editorType);
        args.putInt("keyCategoryFunctionType", categoryFunctionType);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NonConstantResourceId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editor_fragment_save, container, false);
        // Setting a click listener makes the root clickable, so taps on empty areas are consumed
        // here rather than reaching views behind it; onClick acts only on the ids it checks.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is released through AdsHelper only while an activity is available; the
        // container is then emptied and dropped because its view no longer exists.
        if(getActivity() != null){
            AdsHelper.getInstance(getActivity().getApplication()).destroyBannerAd(adContainer);
        }
        if(adContainer != null){
            adContainer.removeAllViews();
            adContainer = null;
        }
    }

    @Override
    public void onSourceIndex(int progress) {
        // progressText is bound in onViewCreated, so progress reported before that is dropped; for
        // 42 the text reads "42%" and the bar, whose maximum is 100, sits at 42.
        if (progressText != null) {
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(progress + "%");
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onSourceUri(Uri outUri) {
        // Same guard as onSourceIndex, plus an attached activity, which Glide and the transition
        // need.
        if (progressText != null && getActivity() != null) {
            loadingLayout.setVisibility(View.GONE);
            savedHomeButton.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            savedUri = outUri;
            if(getActivity() != null){
                loadFailed = false;
                // The pixel value BitmapUtils.dpToPx returns for 300 is used as both width and
                // height of the Glide request, giving a square image.
                int sizeRequest = (int) BitmapUtils.dpToPx(getActivity(), 300.0f);
                String path = BitmapUtils.getPathFromUri(getActivity(), outUri);
                // file stays null when the URI yields no path, and then either branch below goes
                // to showLoadFailed.
                File file = null;
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }

                // Above Android 10 the file must also pass BitmapUtils.isValidImage; on Android 10
                // and earlier an existing, non-empty file is enough.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (file != null && file.exists()&& BitmapUtils.isValidImage(path)) {
                        loadSavedImage(sizeRequest);
                    } else {
                        showLoadFailed(sizeRequest, file);
                    }
                } else {
                    if (file != null && file.exists() && file.length() > 0) {
                        loadSavedImage(sizeRequest);
                    } else {
                        showLoadFailed(sizeRequest, file);
                    }
                }
            }
            // The image view is shown in both outcomes, holding either the thumbnail or the
            // failure drawable, and it is the shared element for the "zoomImage" transition.
            savedImage.setVisibility(View.VISIBLE);
            transitionOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), savedImage, "zoomImage");
        }
    }

    public final void showLoadFailed(int sizeRequest, File file) {
        // loadFailed is set first, so the zoom tap is disabled for this result even when no
        // cleanup follows.
        loadFailed = true;
        Glide.with(getActivity()).load(R.drawable.ic_photo_save_failed).override(sizeRequest, sizeRequest).centerCrop().into(savedImage);
        if(file != null){
            // Cleanup runs only when a path was resolved and checkStoragePermission returns true;
            // when both storage permissions are denied, that call opens the app's Settings page
            // instead and nothing is deleted.
            if (checkStoragePermission()) {
                // remove the broken output file and its media store entry
                try{
                    // Both the file on disk and the content entry for savedUri are deleted; a
                    // SecurityException is shown as a toast, and the failure toast still follows.
                    file.delete();
                    if(requireContext() != null && requireContext().getContentResolver() != null){
                        getActivity().getContentResolver().delete(savedUri, null, null);
                    }
                }catch (SecurityException e){
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.fenvaro_save_video_failed_dlg_title), Toast.LENGTH_SHORT).show();
                // Scanning the removed path lets the media index drop it; the completion callback
                // does nothing.
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            }
        }
    }

    /**
     * Returns false only when both read and write are denied, and in that case opens this app's
     * details page in Settings. Either permission alone is enough to return true. On Android 13
     * and newer these legacy permissions are never granted, so it returns true there.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        boolean hasWritePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasReadPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED;
        if (!hasWritePermission && !hasReadPermission) {
            // 跳转到设置界面
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            return false;
        }
        return true;
    }

    public final void loadSavedImage(int sizeRequest) {
        // Glide shows the default shape while loading, first a thumbnail at 0.2 of the requested
        // size, and the failure drawable if the load errors, all center-cropped into a sizeRequest
        // square.
        Glide.with(getActivity()).load(savedUri).error(R.drawable.ic_photo_save_failed).placeholder(R.drawable.editor_save_image_default_shape).override(sizeRequest, sizeRequest).centerCrop().thumbnail(0.2f).into(savedImage);
    }

    /**
     * mController is set in onCreate. When it is null, typeStyle stays DEFAULT and the default colors
     * are kept.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = view.findViewById(R.id.editor_save_text);
        progressBar = view.findViewById(R.id.editor_sava_progress);
        savedImage = view.findViewById(R.id.editor_saved_img);
        // The bar's maximum of 100 matches the percent values delivered to onSourceIndex.
        progressText.setText("0%");
        progressBar.setMax(100);
        savedHomeButton = view.findViewById(R.id.editor_saved_home);
        savedHomeButton.setOnClickListener(this);
        adContainer = view.findViewById(R.id.editor_bannerAd);
        savedImage.setOnClickListener(this);
        rootLayout = view.findViewById(R.id.ll_save_fragment);
        editButton = view.findViewById(R.id.editor_save_edit);
        editButton.setOnClickListener(this);
        shareButton = view.findViewById(R.id.iv_save_share);
        shareButton.setOnClickListener(this);
        loadingLayout = view.findViewById(R.id.editor_save_loading);
        saveHomeButton = view.findViewById(R.id.editor_save_home);
        saveHomeButton.setOnClickListener(this);

        adCardLayout = view.findViewById(R.id.editor_ad_card);
        topLayout = view.findViewById(R.id.editor_top_layout);
        saveLayout = view.findViewById(R.id.ll_save_layout);
        defaultImage = view.findViewById(R.id.editor_save_default_img);
        nextButton = view.findViewById(R.id.editor_save_next);
        nextButton.setOnClickListener(this);
        if (null != mController) {
            typeStyle = mController.getTypeStyle();
        }

        // Only WHITE replaces the two colors, with the white-mode theme color and white.
        if (typeStyle == IController.TypeStyle.WHITE) {
            themeColor = getResources().getColor(R.color.editor_white_mode_color);
            textColor = getResources().getColor(R.color.editor_white);
        }
        // Any editorType other than "single", including null when the argument is missing,
        // switches the next button to the "more" label.
        if (!"single".equals(editorType)){
            nextButton.setText(R.string.editor_save_next_more);
        }
        // Every non-DEFAULT style recolors the screen; a style other than WHITE keeps the
        // defaults, so its icons are tinted black over a white background.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            savedHomeButton.setColorFilter(themeColor);
            shareButton.setColorFilter(themeColor);
            saveHomeButton.setColorFilter(themeColor);

            rootLayout.setBackgroundColor(textColor);
            progressBar.setPaintColor(getResources().getColor(R.color.editor_theme_color));
            progressBar.setDefaultColor(themeColor);
            editButton.setBackgroundResource(R.drawable.editor_save_next_black_shape);
            editButton.setTextColor(textColor);
            Drawable right = requireContext().getResources().getDrawable(R.drawable.editor_ic_re_next_white);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; the drawable goes in the left slot.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            editButton.setCompoundDrawables(right, null, null, null);
        }
        // Called last because the ad callback reads adContainer, adCardLayout and the layouts
        // bound above.
        loadAd();
    }

    public final void loadAd() {
        if (getActivity() != null) {
            // adSpace is the pixel height reserved for the ad card, converted from 340 by the same
            // helper used for the thumbnail.
            int adSpace = (int) BitmapUtils.dpToPx(getActivity(), 340.0F);
            AdsHelper.getInstance(requireActivity().getApplication()).loadBannerAd(requireActivity(), adContainer,"", 1,false, new AdListener() {
                @Override
                public void onAdLoaded(AdItem adItem) {
                    if (getActivity() != null && adItem != null) {
                        adCardLayout.setVisibility(View.VISIBLE);
                        // The space left for the save block is the root height minus the reserved
                        // ad space and the top bar: for example 2000 − 1020 − 200 = 780, so a 900
                        // px saveLayout is cut to 780 and a 700 px one is left as it is.
                        int spaceHeight = rootLayout.getHeight() - adSpace - topLayout.getHeight();
                        Log.e("SaveFragment", "loadAd =" + saveLayout.getHeight());
                        if (spaceHeight < saveLayout.getHeight()) {
                            setViewHeight(saveLayout, spaceHeight);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(String s) {

                }

                public void onAdClicked() {

                }

                public void onAdClosed() {

                }
            });
        }
    }


    public final void setViewHeight(View view, int height) {
        // The view's parent must be a LinearLayout, since its layout params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Both home buttons hand savedUri to the controller, and it is still null if pressed
        // before onSourceUri.
        if (viewId == R.id.editor_saved_home || viewId == R.id.editor_save_home) {
            if (mController != null) {
                mController.loadImage(savedUri);
            }
        } else if (viewId == R.id.editor_saved_img) {
            if (!loadFailed) {
                // The zoom activity is started with request code 1, the code onActivityResult
                // checks, and receives the URI as a string plus the style name.
                transitionOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), savedImage, "zoomImage");
                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                intent.putExtra("savePath", savedUri.toString());
                intent.putExtra("key_style_type", typeStyle.toString());
                startActivityForResult(intent, 1, transitionOptions.toBundle());
            }

        } else if (viewId == R.id.iv_save_share) {
            Context context = getContext();
            if (context != null) {
                Uri savedUri = getSavedUri();
                if (savedUri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, savedUri);
                    // Sharing needs a MIME type from the content resolver; when it reports none,
                    // no chooser is shown.
                    String type = context.getContentResolver().getType(savedUri);
                    if (type != null) {
                        intent.setType(type);
                        Intent chooser = Intent.createChooser(intent, context.getString(R.string.fenvaro_whichShare));
                        startActivity(chooser);
                    }
                }
            }
        } else if (viewId == R.id.editor_save_edit) {
            // The edit button only reports a cancel to saveListener; next reports a confirm and
            // then starts picking more images.
            if (saveListener != null) {
                saveListener.onCancel();
            }
        } else if (viewId == R.id.editor_save_next) {
            if (saveListener != null) {
                saveListener.onConfirm();
            }
            goToNextStep();
        }
    }

    public final void goToNextStep() {
        // Nothing happens unless a picker provider is registered, it supplies an ImagePicker and
        // the fragment is still attached.
        PickerProvider provider = PickerRegistry.getProvider();
        if (provider != null) {
            ImagePicker imagePicker = provider.getImagePicker();
            if (imagePicker != null && getActivity() != null) {
                imagePicker.repickImages(this, savedUri, 1,editorType);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data under request code 1 is handled, and the URIs under
        // "key-select-uris" must form a non-empty list before the editor starts with editorType
        // and categoryFunctionType.
        if(resultCode == Activity.RESULT_OK && data != null){
            if(requestCode == 1) {
                PickerProvider provider = PickerRegistry.getProvider();
                if (provider != null) {
                    ImagePicker picker = provider.getImagePicker();
                    if (picker != null) {
                        FragmentActivity activity = getActivity();
                        if(activity != null){
                            ArrayList<Uri> selectedUris = data.getParcelableArrayListExtra("key-select-uris");
                            if (selectedUris != null && !selectedUris.isEmpty()) {
                                picker.startEditor(activity, selectedUris, 1,editorType,categoryFunctionType);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // mController and saveListener stay null when the host activity is not an IController, and
        // then the home button and the saveListener calls do nothing.
        if (activity instanceof IController) {
            mController = (IController) activity;
        }
        if (mController != null){
            saveListener = mController.getFilterManager();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give save_type 0, isDomestic false, a null editorType and
            // categoryFunctionType -1.
            saveType = bundle.getInt("save_type", 0);
            isDomestic = bundle.getBoolean("key_is_domestic");
            editorType = bundle.getString("key_editor_type");
            categoryFunctionType = bundle.getInt("keyCategoryFunctionType",-1);
        }
        savingText = activity.getString(R.string.saving_image);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public Uri getSavedUri() {
        // Null until onSourceUri delivers the output, which is why the share branch checks it.
        return savedUri;
    }
}
