/*
 * Builder collects options for the photo editor, build() copies them into a Launcher, and start()
 * packs them as Intent extras for PhotoEditorActivity. The static fields hold process-wide
 * settings that are kept apart from the per-launch fields of the same names. Of these, only
 * appPackage feeds a launch, as the intentUri default read when each Builder or Launcher is
 * created. start() launches plainly for a negative request code and for a result otherwise,
 * sending the result to the fragment when one is set.
 */
package com.fenvaro.lib.photos.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class PhotoEditorLauncher {

    /**
     * Neither Builder nor Launcher reads this; each keeps its own editorStyle.
     */
    public static String editorStyle = "default";

    /**
     * Starts false; Builder and Launcher carry their own followSystem, which is not seeded from
     * this one.
     */
    public static boolean followSystem;

    /**
     * Copied into intentUri when an instance is created, so changing it later does not affect
     * existing Builders or Launchers.
     */
    public static String appPackage = "collage.photocollage.editor.collagemaker";

    /**
     * Starts true; setActive is the only writer in this class.
     */
    public static boolean active = true;

    /**
     * Null until setAppContext is called.
     */
    public static Context appContext;

    public static String getEditorStyle() {
        return editorStyle;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isFollowSystem() {
        return followSystem;
    }

    public static void setAppContext(Context appContext) {
        PhotoEditorLauncher.appContext = appContext;
    }

    public static void setActive(boolean active) {
        PhotoEditorLauncher.active = active;
    }

    public static void setFollowSystem(boolean followSystem) {
        PhotoEditorLauncher.followSystem = followSystem;
    }

    public static void setEditorStyle(String editorStyle) {
        PhotoEditorLauncher.editorStyle = editorStyle;
    }

    /**
     * Holds launch options with their defaults. The fields are public, so options that have no
     * setter here, such as fragment, removePromotion, loadAds, keepExif or privateDirectory, are
     * assigned directly before build().
     */
    public static class Builder {
        /**
         * Passed to the Launcher, which uses it as the Intent's source and, when there is no
         * fragment, to start the editor.
         */
        public final Activity activity;
        /**
         * Starts as an empty list, and build() hands this same instance to the Launcher.
         */
        public ArrayList<Uri> imageUris;
        /**
         * With a non-negative requestCode, a non-null fragment receives the result instead of the
         * activity.
         */
        public Fragment fragment;
        public String savePath;
        /**
         * Sent unchanged under key_editor_type; no value is checked here.
         */
        public String editorType;
        // 是否开启蒙版编辑
        public boolean containEraser = true;
        /**
         * Starts null, unlike Launcher's "default", and build() copies it even when it is null.
         */
        public String editorStyle;
        // 是否显示单个滤镜设置
        public boolean showStyle = false;
        // 分类标识
        public String functionType = "photoEditor";
        // 要跳转的应用
        public String intentUri = appPackage;
        // 来自哪个页面的标识
        public String intentFrom;
        /**
         * Sent under key_download_tip_title; the content below goes under
         * key_down_load_tip_content.
         */
        public String downloadTipTitle;
        public String downloadTipContent;
        // 跳转编辑器时的requestCode
        public int requestCode = -1;
        public String jumpAppTitle;
        /**
         * -1 passes through build() unchanged and is sent as is when no icon is set.
         */
        public int jumpAppIcon = -1;
        public String intentAction;
        // 是否移除横幅广告
        public boolean removePromotion = false;
        // 是否加载横幅广告
        public boolean loadAds = true;
        // 是否保留exif信息
        public boolean keepExif = false;
        //是否保存到自写文件夹
        public boolean privateDirectory = false;
        // 多张图片编辑时，默认选中的位置
        public int selectPosition = -1;
        // 原图路径
        public String selectPath;
        // 贴纸分组
        public String stickerGroupName;
        // 是否显示底部设置
        public boolean showSetting = true;
        // 是否透明背景底色
        public boolean transparentBackground = true;
        /**
         * Per-launch value, separate from the outer class's static followSystem.
         */
        public boolean followSystem = false;

        // 保存是的图片格式
        public String imageFormat;

        // 沉浸状态栏
        public boolean immersiveStatusBar = false;

        // 美颜
        public boolean goBeauty = false;

        /**
         * Copied by build() through setDomestic and sent as key_is_domestic.
         */
        public boolean isDomestic = false;

//        私有功能id， 普通编辑页面不用设置默认-1
        public int categoryFunctionType = -1;
        // 是否使用cutout lib 抠图
        public boolean useCutout = false;

        // 是否使用全新的多选模式
        public boolean isNewMultiple = false;

        //单个选择
        public Uri singleImageUri;

        /**
         * Only the activity is required; every other option has a field default.
         */
        public Builder(Activity activity) {
            this.activity = activity;
            this.imageUris = new ArrayList<>();
        }

        /**
         * Each call makes a new Launcher, but the image list and the optional fragment are shared
         * with it rather than duplicated.
         */
        public Launcher build() {
            Launcher launcher = new Launcher(activity);
            launcher.setRequestCode(requestCode);
            // singleImageUri is used only while the list is empty, so after one build() adds it a
            // second build() does not add it again. If singleImageUri is set and imageUris was
            // replaced by null, size() throws NullPointerException.
            if (singleImageUri != null && imageUris.size() == 0) {
                imageUris.add(singleImageUri);
            }
            // The same list object is passed, so later changes to the Builder's list also show in
            // the Launcher.
            launcher.setImageUris(imageUris);
            launcher.setFragment(fragment);
            // The Builder's default of true overrides the Launcher's own default of false.
            launcher.setContainEraser(containEraser);
            launcher.setSavePath(savePath);
            launcher.setEditorType(editorType);
            // A null here replaces Launcher's "default", so the editor receives null under
            // key_editor_style unless a style was set.
            launcher.setEditorStyle(editorStyle);
            launcher.setShowStyle(showStyle);
            launcher.setFunctionType(functionType);
            launcher.setIntentUri(intentUri);
            launcher.setIntentFrom(intentFrom);
            launcher.setDownloadTipTitle(downloadTipTitle);
            launcher.setDownloadTipContent(downloadTipContent);
            launcher.setRemovePromotion(removePromotion);
            launcher.setJumpAppTitle(jumpAppTitle);
            launcher.setJumpAppIcon(jumpAppIcon);
            launcher.setIntentAction(intentAction);
            launcher.setLoadAds(loadAds);
            launcher.setKeepExif(keepExif);
            launcher.setPrivateDirectory(privateDirectory);
            // The Builder's -1 replaces the Launcher's default of 0.
            launcher.setSelectPosition(selectPosition);
            launcher.setSelectPath(selectPath);
            launcher.setStickerGroupName(stickerGroupName);
            launcher.setShowSetting(showSetting);
            launcher.setTransparentBackground(transparentBackground);
            launcher.setFollowSystem(followSystem);
            launcher.setImageFormat(imageFormat);
            launcher.setImmersiveStatusBar(immersiveStatusBar);
            launcher.setGoBeauty(goBeauty);
            launcher.setDomestic(isDomestic);
            launcher.setCategoryFunctionType(categoryFunctionType);
            launcher.setUseCutout(useCutout);
            // showMenu and showPreview are not passed on, and singleImageUri reaches the Launcher
            // only through the list above.
            launcher.setNewMultiple(isNewMultiple);
            return launcher;
        }


        /**
         * Sets only this Builder's style; the static editorStyle is untouched.
         */
        public void setEditorStyle(String editorStyle) {
            this.editorStyle = editorStyle;
        }

        public void setTransparentBackground(boolean transparentBackground) {
            this.transparentBackground = transparentBackground;
        }

        public void setEditorType(String editorType) {
            this.editorType = editorType;
        }

        public void setUseCutout(boolean useCutout) {
            this.useCutout = useCutout;
        }

        public void setCategoryFunctionType(int categoryFunctionType) {
            this.categoryFunctionType = categoryFunctionType;
        }

        public void setContainEraser(boolean containEraser) {
            this.containEraser = containEraser;
        }

        public void setDomestic(boolean domestic) {
            isDomestic = domestic;
        }

        public void setDownloadTipContent(String downloadTipContent) {
            this.downloadTipContent = downloadTipContent;
        }

        public void setDownloadTipTitle(String downloadTipTitle) {
            this.downloadTipTitle = downloadTipTitle;
        }

        public void setFollowSystem(boolean followSystem) {
            this.followSystem = followSystem;
        }

        public void setFunctionType(String functionType) {
            this.functionType = functionType;
        }

        /**
         * Replaces the list. With no singleImageUri, a null list reaches start(), which then
         * returns without launching.
         */
        public void setImageUris(ArrayList<Uri> imageUris) {
            this.imageUris = imageUris;
        }

        public void setImmersiveStatusBar(boolean immersiveStatusBar) {
            this.immersiveStatusBar = immersiveStatusBar;
        }

        public void setIntentAction(String intentAction) {
            this.intentAction = intentAction;
        }

        public void setIntentFrom(String intentFrom) {
            this.intentFrom = intentFrom;
        }

        /**
         * Overrides the appPackage default captured when this Builder was created.
         */
        public void setIntentUri(String intentUri) {
            this.intentUri = intentUri;
        }

        public void setJumpAppIcon(int jumpAppIcon) {
            this.jumpAppIcon = jumpAppIcon;
        }

        public void setJumpAppTitle(String jumpAppTitle) {
            this.jumpAppTitle = jumpAppTitle;
        }

        public void setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
        }

        public void setNewMultiple(boolean newMultiple) {
            isNewMultiple = newMultiple;
        }

        /**
         * Negative values, including the default -1, make start() use startActivity with no
         * result.
         */
        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public void setSelectPath(String selectPath) {
            this.selectPath = selectPath;
        }

        /**
         * Forwarded as key_select_position, and -1 is kept as is.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        public void setGoBeauty(boolean goBeauty) {
            this.goBeauty = goBeauty;
        }

        public void setShowSetting(boolean showSetting) {
            this.showSetting = showSetting;
        }

        public void setShowStyle(boolean showStyle) {
            this.showStyle = showStyle;
        }

        /** Whether the editor shows its menu and preview; the editor reads neither yet. */
        public boolean showMenu = true, showPreview = true;

        /**
         * build() copies neither this nor showPreview into the Launcher.
         */
        public void setShowMenu(boolean showMenu) {
            this.showMenu = showMenu;
        }

        public void setShowPreview(boolean showPreview) {
            this.showPreview = showPreview;
        }

        /**
         * Takes effect only if imageUris is still empty when build() runs.
         */
        public void setSingleImageUri(Uri singleImageUri) {
            this.singleImageUri = singleImageUri;
        }

        public void setStickerGroupName(String stickerGroupName) {
            this.stickerGroupName = stickerGroupName;
        }
    }

    /**
     * Holds the final options and turns them into an Intent. It can also be created directly, and
     * then its own field defaults apply instead of the Builder's.
     */
    public static class Launcher {
        public final Activity activity;
        public ArrayList<Uri> imageUris;
        public Fragment fragment;
        public String savePath;
        public String editorType;
        // 是否开启蒙版编辑，默认关闭
        public boolean containEraser = false;
        /**
         * build() overwrites this even with null, so the default applies only when the Launcher is
         * created directly.
         */
        public String editorStyle = "default";
        // 是否显示单个滤镜设置
        public boolean showStyle = false;
        // 分类标识
        public String functionType = "photoEditor";
        // 要跳转的应用
        public String intentUri = appPackage;
        // 来自哪个页面的标识
        public String intentFrom;
        public String downloadTipTitle;
        public String downloadTipContent;
        // 跳转编辑器时的requestCode
        public int requestCode = -1;
        public String jumpAppTitle;
        public int jumpAppIcon = -1;
        public String intentAction;
        // 是否移除横幅广告
        public boolean removePromotion = false;
        // 是否加载横幅广告
        public boolean loadAds = true;
        // 是否保留exif信息
        public boolean keepExif = false;
        //是否保存到自写文件夹
        public boolean privateDirectory = false;
        // 多张图片编辑时，默认选中的位置
        public int selectPosition;
        // 原图路径
        public String selectPath;
        // 贴纸分组
        public String stickerGroupName;
        // 是否显示底部设置
        public boolean showSetting = true;
        // 是否透明背景底色
        public boolean transparentBackground = true;
        public boolean followSystem = false;
        // 保存是的图片格式
        public String imageFormat;

        // 沉浸状态栏
        public boolean immersiveStatusBar = false;

        // 美颜
        public boolean goBeauty = false;

        public boolean isDomestic = false;

//        私有功能id， 普通编辑页面不用设置默认-1
        public int categoryFunctionType = -1;

        // 是否使用cutout lib 抠图
        public boolean useCutout = false;

        // 是否使用全新的多选模式
        public boolean isNewMultiple = false;

        /**
         * Fields other than activity keep their defaults until the setters run; selectPosition
         * starts at 0 here.
         */
        public Launcher(Activity activity) {
            this.activity = activity;
        }

        public void setGoBeauty(boolean goBeauty) {
            this.goBeauty = goBeauty;
        }

        public void setShowSetting(boolean showSetting) {
            this.showSetting = showSetting;
        }

        public void setShowStyle(boolean showStyle) {
            this.showStyle = showStyle;
        }

        public void setStickerGroupName(String stickerGroupName) {
            this.stickerGroupName = stickerGroupName;
        }

        public void setEditorStyle(String editorStyle) {
            this.editorStyle = editorStyle;
        }

        public void setTransparentBackground(boolean transparentBackground) {
            this.transparentBackground = transparentBackground;
        }

        public void setEditorType(String editorType) {
            this.editorType = editorType;
        }

        public void setUseCutout(boolean useCutout) {
            this.useCutout = useCutout;
        }

        public void setCategoryFunctionType(int categoryFunctionType) {
            this.categoryFunctionType = categoryFunctionType;
        }

        public void setContainEraser(boolean containEraser) {
            this.containEraser = containEraser;
        }

        public void setDomestic(boolean domestic) {
            isDomestic = domestic;
        }

        public void setDownloadTipContent(String downloadTipContent) {
            this.downloadTipContent = downloadTipContent;
        }

        public void setDownloadTipTitle(String downloadTipTitle) {
            this.downloadTipTitle = downloadTipTitle;
        }

        public void setFollowSystem(boolean followSystem) {
            this.followSystem = followSystem;
        }

        /**
         * start() consults this only when requestCode is 0 or greater.
         */
        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public void setFunctionType(String functionType) {
            this.functionType = functionType;
        }

        /**
         * Stores the reference as is, and start() reads it at call time, so items added after this
         * call are still sent.
         */
        public void setImageUris(ArrayList<Uri> imageUris) {
            this.imageUris = imageUris;
        }

        public void setImmersiveStatusBar(boolean immersiveStatusBar) {
            this.immersiveStatusBar = immersiveStatusBar;
        }

        public void setIntentAction(String intentAction) {
            this.intentAction = intentAction;
        }

        public void setIntentFrom(String intentFrom) {
            this.intentFrom = intentFrom;
        }

        public void setIntentUri(String intentUri) {
            this.intentUri = intentUri;
        }

        public void setJumpAppIcon(int jumpAppIcon) {
            this.jumpAppIcon = jumpAppIcon;
        }

        public void setJumpAppTitle(String jumpAppTitle) {
            this.jumpAppTitle = jumpAppTitle;
        }

        public void setKeepExif(boolean keepExif) {
            this.keepExif = keepExif;
        }

        public void setLoadAds(boolean loadAds) {
            this.loadAds = loadAds;
        }

        public void setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
        }

        public void setNewMultiple(boolean newMultiple) {
            isNewMultiple = newMultiple;
        }

        public void setPrivateDirectory(boolean privateDirectory) {
            this.privateDirectory = privateDirectory;
        }

        public void setRemovePromotion(boolean removePromotion) {
            this.removePromotion = removePromotion;
        }

        /**
         * start() uses this to choose between startActivity and startActivityForResult.
         */
        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public void setSelectPath(String selectPath) {
            this.selectPath = selectPath;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        /**
         * Does nothing when there are no images; otherwise it builds an explicit Intent to
         * PhotoEditorActivity and sends every option as an extra.
         */
        public void start() {
            // A null or empty list returns before any Intent is made, so no editor opens and no
            // result comes back.
            if(imageUris == null || imageUris.size() == 0){
                return;
            }
            // The class is set explicitly, so the Intent goes to PhotoEditorActivity whatever
            // intentUri or intentAction hold; those two travel only as extras.
            Intent intent = new Intent();
            intent.setClass(activity, PhotoEditorActivity.class);
            // Sent as a parcelable ArrayList under extra-image-uris.
            intent.putParcelableArrayListExtra("extra-image-uris", imageUris);
            // The extra keys mix styles, for example key-save-path, key_editor_type,
            // isTransparentBackground and keyCategoryFunctionType, and the receiving side has to
            // read these exact strings.
            intent.putExtra("key-contain-eraser", containEraser);
            intent.putExtra("key-save-path", savePath);
            intent.putExtra("key_editor_type", editorType);
            intent.putExtra("key_editor_style", editorStyle);
            intent.putExtra("key_is_show_style", showStyle);
            intent.putExtra("key_function_type", functionType);
            intent.putExtra("key_intent_uri", intentUri);
            intent.putExtra("key_download_tip_title", downloadTipTitle);
            intent.putExtra("key_down_load_tip_content", downloadTipContent);
            intent.putExtra("key_remove_promotion", removePromotion);
            intent.putExtra("key_intent_from", intentFrom);
            intent.putExtra("key_jump_app_tip_title", jumpAppTitle);
            intent.putExtra("key_jump_app_icon", jumpAppIcon);
            intent.putExtra("key_intent_action", intentAction);
            intent.putExtra("key_load_ads", loadAds);
            intent.putExtra("key_keep_exif", keepExif);
            intent.putExtra("key_private_directory", privateDirectory);
            intent.putExtra("key_select_position", selectPosition);
            intent.putExtra("key_select_path", selectPath);
            intent.putExtra("key_keep_exif", keepExif);
            intent.putExtra("key_private_directory", privateDirectory);
            intent.putExtra("key_sticker_group_name", stickerGroupName);
            intent.putExtra("key_show_setting", showSetting);
            intent.putExtra("isTransparentBackground", transparentBackground);
            intent.putExtra("key_follow_system", followSystem);
            intent.putExtra("key_image_format", imageFormat);
            intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
            intent.putExtra("key_go_beauty", goBeauty);
            intent.putExtra("key_is_domestic", isDomestic);
            intent.putExtra("keyCategoryFunctionType", categoryFunctionType);
            intent.putExtra("key_use_cutout_lib_cutout", useCutout);
            intent.putExtra("key_is_new_multiple", isNewMultiple);
            // A requestCode of 0 counts as non-negative, so it uses startActivityForResult like
            // any positive code.
            if(requestCode < 0){
                activity.startActivity(intent);
            } else {
                // The fragment takes precedence, and the activity starts for a result only when
                // fragment is null.
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }
}
