/*
 * Lets the user choose the quality, format, resolution and editor style for saved images, and the
 * folder they are saved to. onCreate runs readIntentExtras, bindViews and setupAdapters in that
 * order: the launch extras set the starting fields, the views are looked up, and then the option
 * lists, adapters and listeners are built on top of both. Each selection updates its field and
 * writes its own key to the default SharedPreferences at once. A style change takes effect only
 * after the user confirms it in a TipDialog. Pressing back returns every current value, plus an
 * isChange flag, to the caller as an RESULT_OK result.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.ResourceIds;
import com.fenvaro.lib.photos.editor.StringIds;
import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.lib.photos.editor.view.TipDialog;

import editor.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.SettingItem;

import app.editor.config.BitmapUtils;

public class EditorSettingActivity extends AppCompatActivity implements View.OnClickListener {
    public final String TAG = "EditorSettingActivity";
    public AppCompatImageView backButton, selectPathButton, rightButton;
    public AppCompatTextView titleText, savePathText;
    public RecyclerView qualityRecycler, formatRecycler,styleRecycler, resolutionRecycler;
    public LinearLayout settingLayout,globalLayout,pathLayout;
    public TextView qualityLabel, formatLabel,styleLabel, resolutionLabel, pathLabel;

    public SettingAdapter qualityAdapter, formatAdapter, resolutionAdapter,styleAdapter;
    public String[] qualityNames;
    public String[] styleNames;
    /**
     * Each list is filled once in setupAdapters, in the same order as its name array, so an
     * adapter position is also an index into that list and array.
     */
    public List<SettingItem> qualityItems = new ArrayList<>();
    public List<SettingItem> formatItems = new ArrayList<>();
    public List<SettingItem> resolutionItems = new ArrayList<>();
    public List<SettingItem> styleItems = new ArrayList<>();



    /**
     * Request code for the folder picker; onActivityResult acts only on results that carry this
     * code.
     */
    public final int REQUEST_CODE_PATH = 33;

    public SharedPreferences sharedPreferences;

    public String savePath;
    /**
     * These defaults stay in place when the activity starts without an intent.
     */
    public String imageFormat = "JPEG";

    /**
     * The only quality values the UI knows are 100, 60 and 30, at positions 0, 1 and 2.
     */
    public int imageQuality = 100;

    public int imageSize = 1920;
    /**
     * Set only when the style is white; otherwise it keeps the int default.
     */
    public int backgroundColor;

    public String settingTitle;

    public int whiteModeTextColor;

    /**
     * Replaced by a one-entry array when the background is transparent, which moves PNG to
     * position 0.
     */
    public String[] formatNames = new String[]{"JPEG", "PNG", "WEBP"};
    /**
     * Parallel arrays: names[i] is the label shown for values[i]. The single-editor tables put
     * 4096 and 3200 first, so the same size sits at a different index: 1920 is index 1 here and
     * index 3 in the single table.
     */
    public String[] resolutionNames = new String[]{"2048", "1920", "1660", "1080", "1024", "720"};
    public String[] singleResolutionNames = new String[]{"4096", "3200", "2048", "1920", "1660", "1080", "1024", "720"};
    public int[] resolutionValues = new int[]{2048, 1920, 1660, 1080, 1024, 720};
    public int[] singleResolutionValues = new int[]{4096, 3200, 2048, 1920, 1660, 1080, 1024, 720};

    /**
     * Set by every setting change and returned in onBackPressed so the caller can tell whether
     * anything changed.
     */
    public boolean isChange = false;
    /**
     * Cleared by each change and set by the save button.
     */
    public boolean saveClicked = false;

    public String styleType = "default";
    /**
     * Index of the last confirmed style (0 default, 1 white); the style dialog restores it on
     * cancel.
     */
    public int selectedStyleIndex= 0;

    public boolean showStyle = false;

    public boolean singleEditor = false;

    public boolean followSystem = false;

    /**
     * A value above 0, together with singleEditor, switches to the larger single-editor resolution
     * table.
     */
    public int deviceLevel = 2;
    public boolean transparentBackground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitmapUtils.setStatusBarColor(this, ColorIds.editor_colorBackground);
        setContentView(EditorLayoutIds.activity_editor_settings);
        // Must run before setupAdapters, which reads styleType, the flags and the title that this
        // call loads; bindViews must run before it too, because it touches every view.
        readIntentExtras();
        bindViews();
        setupAdapters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Called at the end of setupAdapters, once the views exist.
     */
    public final void setupInsetsListener() {
        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> onWindowInsetsApplied(v, insets));
    }

    /**
     * Applies the bottom inset whenever non-null insets arrive, and returns the same insets object
     * it was given.
     */
    private WindowInsets onWindowInsetsApplied(View v, WindowInsets insets) {
        if (insets != null) {
            insets.getSystemWindowInsetBottom();
            BitmapUtils.applyBottomInsets(this);
        }
        return insets;
    }



    /**
     * With no intent, returns early and leaves the field defaults in place. Missing string extras
     * come back null, so format and style fall back to JPEG and default here, while a null
     * savePath is filled in later by setupAdapters.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        savePath = intent.getStringExtra("save_path");
        imageQuality = intent.getIntExtra("save_image_quality", 100);
        imageFormat = intent.getStringExtra("save_image_format");
        if (imageFormat == null) {
            imageFormat = "JPEG";
        }
        imageSize = intent.getIntExtra("save_image_size", 1920);
        styleType = intent.getStringExtra("key_style_type");
        if (styleType == null) {
            styleType = "default";
        }
        deviceLevel = intent.getIntExtra("key_device_level", 2);
        showStyle = intent.getBooleanExtra("key_show_style", false);
        singleEditor = intent.getBooleanExtra("key_is_single_editor", false);
        followSystem = intent.getBooleanExtra("key_follow_system", false);
        transparentBackground = intent.getBooleanExtra("isTransparentBackground", false);
        settingTitle=intent.getStringExtra("key_setting_title");
        // The follow-system flag overrides whatever style the caller passed.
        if (followSystem) {
            // Night mode keeps the dark default style, otherwise the white style is used
            int mode = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            if (mode == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                styleType = "default";
            } else {
                styleType = "white";
            }
        }
        // The white colours and style index are loaded only here, at launch; a style confirmed
        // later in the dialog does not reload them.
        if ("white".equals(styleType)) {
            whiteModeTextColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
            selectedStyleIndex=1;
        }

    }

    /**
     * Turns the loaded fields into UI. It hides sections based on the flags, builds one item list
     * and adapter per setting with a listener that saves on selection, fills in the default path,
     * then marks the current values and applies the theme.
     */
    public final void setupAdapters() {
        if (!TextUtils.isEmpty(settingTitle)){
            titleText.setText(settingTitle);
        }
        if (singleEditor) {
            resolutionLabel.setVisibility(View.GONE);
            resolutionRecycler.setVisibility(View.GONE);
        }
        // On versions above Android 10 (API 29) the save-path row is hidden entirely.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            pathLayout.setVisibility(View.GONE);
            pathLabel.setVisibility(View.GONE);
        }
        // The three save helpers skip writing while this is null, so anything saved before this
        // line is dropped.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (!showStyle){
            styleLabel.setVisibility(View.GONE);
            styleRecycler.setVisibility(View.GONE);
        }
        // This order must match the position switch in the quality listener and the value switch
        // in selectCurrentValues.
        qualityNames = new String[]{getString(StringIds.editor_setting_hd), getString(StringIds.editor_setting_ordinary), getString(StringIds.editor_setting_low)};
        styleNames = new String[]{getString(StringIds.fenvaro_music_eq_sensor), getString(StringIds.editor_white)};

        for (String qualityName : qualityNames) {
            SettingItem settingItem = new SettingItem();
            settingItem.setTitle(qualityName);
            settingItem.setSelected(false);
            qualityItems.add(settingItem);
        }
        // A transparent background offers only PNG, since the format list is built from this
        // array.
        if (transparentBackground) {
            formatNames = new String[]{"PNG"};
        }

        for (String formatName : formatNames) {
            SettingItem settingItem = new SettingItem();
            settingItem.setTitle(formatName);
            settingItem.setSelected(false);
            formatItems.add(settingItem);
        }

        // The single editor on capable devices offers the larger resolutions
        if (singleEditor && deviceLevel > 0) {
            // Each resolution item stores its pixel size as the value, which the listener reads
            // back by position.
            for (int i = 0; i < singleResolutionNames.length; i++) {
                SettingItem settingItem = new SettingItem();
                settingItem.setTitle(singleResolutionNames[i]);
                settingItem.setValue(singleResolutionValues[i]);
                settingItem.setSelected(false);
                resolutionItems.add(settingItem);
            }
        } else {
            for (int i = 0; i < resolutionNames.length; i++) {
                SettingItem settingItem = new SettingItem();
                settingItem.setTitle(resolutionNames[i]);
                settingItem.setValue(resolutionValues[i]);
                settingItem.setSelected(false);
                resolutionItems.add(settingItem);
            }
        }
        for (String style : styleNames) {
            SettingItem styleItem = new SettingItem();
            styleItem.setTitle(style);
            styleItem.setSelected(false);
            styleItems.add(styleItem);
        }
        // Each adapter gets the styleType in effect at this moment; a later style change does not
        // reach adapters that already exist.
        qualityAdapter = new SettingAdapter(this, qualityItems,styleType);
        qualityRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        qualityRecycler.setAdapter(qualityAdapter);

        qualityAdapter.setListener(new SettingAdapter.SettingItemListener() {
            @Override
            public void onSettingSelected(int position) {
                isChange = true;
                saveClicked=false;
                // For example, tapping position 1 sets quality 60 and stores it under
                // save_image_quality.
                switch (position) {
                    case 0:
                        imageQuality = 100;
                        break;
                    case 1:
                        imageQuality = 60;
                        break;
                    case 2:
                        imageQuality = 30;
                        break;
                }
                saveIntPreference("save_image_quality", imageQuality);
            }
        });

        formatAdapter = new SettingAdapter(this, formatItems, styleType);
        formatRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        formatRecycler.setAdapter(formatAdapter);

        formatAdapter.setListener(new SettingAdapter.SettingItemListener() {
            @Override
            public void onSettingSelected(int position) {
                isChange = true;
                saveClicked=false;
                // The item title is the value stored, for example "WEBP" at position 2 when all
                // three formats are listed.
                imageFormat = formatItems.get(position).getTitle();
                saveStringPreference("save_image_format", imageFormat);
            }
        });

        resolutionAdapter = new SettingAdapter(this, resolutionItems, styleType);
        resolutionRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        resolutionRecycler.setAdapter(resolutionAdapter);

        resolutionAdapter.setListener(new SettingAdapter.SettingItemListener() {
            @Override
            public void onSettingSelected(int position) {
                isChange = true;
                saveClicked=false;
                // For example, position 1 in the regular table gives 1920. The single editor keeps
                // its size under a separate key.
                imageSize = resolutionItems.get(position).getValue();
                if (singleEditor) {
                    saveIntPreference("save_single_image_size", imageSize);
                } else {
                    saveIntPreference("save_image_size", imageSize);
                }
            }
        });

        styleAdapter = new SettingAdapter(this, styleItems, styleType);
        styleRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        styleRecycler.setAdapter(styleAdapter);

        styleAdapter.setListener(new SettingAdapter.SettingItemListener() {
            @Override
            public void onSettingSelected(int position) {
                // styleType changes as soon as the item is tapped, before confirmation; the
                // dialog's cancel path sets it back from selectedStyleIndex.
                switch (position) {
                    case 0:
                        styleType = "default";
                        break;
                    case 1:
                        styleType = "white";
                        break;
                }
                // No dialog is shown on an activity that is finishing or already destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showStyleTip(position);
            }
        });

        // With no path passed in, the default is the Camera folder under the public DCIM
        // directory.
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
        }
        savePathText.setText(savePath);
        // Runs after all adapters exist, because it calls selectPosition on each of them.
        selectCurrentValues();
        setupInsetsListener();
        // Passing false means the colours change only when the loaded style is not "default".
        applyThemeColors(false);
    }



    /**
     * Looks up every view used by the other methods. The right (save) button is hidden here but
     * still gets the click listener.
     */
    public final void bindViews() {
        qualityRecycler = findViewById(ResourceIds.editor_setting_quality);
        formatRecycler = findViewById(ResourceIds.editor_setting_format);
        resolutionRecycler = findViewById(ResourceIds.editor_setting_resolution);
        selectPathButton = findViewById(ResourceIds.iv_setting_select_path);
        savePathText = findViewById(ResourceIds.tv_setting_save_path);
        backButton = findViewById(ResourceIds.iv_global_back);
        titleText = findViewById(ResourceIds.tv_global_title);
        rightButton = findViewById(ResourceIds.iv_global_right);
        settingLayout = findViewById(ResourceIds.ll_setting);
        globalLayout = findViewById(ResourceIds.ll_global);
        qualityLabel = findViewById(ResourceIds.tv_setting_quality);
        formatLabel = findViewById(ResourceIds.tv_setting_format);
        resolutionLabel = findViewById(ResourceIds.tv_setting_resolution);
        pathLabel = findViewById(ResourceIds.tv_setting_path);
        styleLabel = findViewById(ResourceIds.tv_setting_style);
        styleRecycler = findViewById(ResourceIds.editor_setting_style);
        pathLayout= findViewById(ResourceIds.ll_setting_path);

        rightButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        selectPathButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Writes path, format, quality and size in one batch; apply() commits the change in memory and
     * writes to disk in the background. The size always goes to save_image_size, even in
     * single-editor mode.
     */
    public final void savePreferences() {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString("save_path", savePath);
                editor.putString("save_image_format", imageFormat);
                editor.putInt("save_image_quality", imageQuality);
                editor.putInt("save_image_size", imageSize);
                editor.apply();
            }
        }
    }


    /**
     * Stores one value per call, using the same null checks and asynchronous apply() as
     * savePreferences.
     */
    public final void saveIntPreference(String key, int value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putInt(key, value);
                editor.apply();
            }
        }
    }

    public final void saveStringPreference(String key, String value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Marks the adapter rows that match the current fields. A value absent from a table, such as
     * quality 80 or size 800, leaves that setting with no selected row.
     */
    public final void selectCurrentValues() {
        switch (imageQuality) {
            case 100:
                qualityAdapter.selectPosition(0);
                break;
            case 60:
                qualityAdapter.selectPosition(1);
                break;
            case 30:
                qualityAdapter.selectPosition(2);
                break;
            default:
                break;
        }

        // imageFormat cannot be null here, because the field default and readIntentExtras both
        // fall back to "JPEG".
        switch (imageFormat) {
            case "JPEG":
                formatAdapter.selectPosition(0);
                break;
            case "PNG":
                // With a transparent background the list holds only PNG, so PNG is at position 0.
                formatAdapter.selectPosition(transparentBackground ? 0 : 1);
                break;
            case "WEBP":
                formatAdapter.selectPosition(2);
                break;
            default:
                break;
        }
        // The single editor on capable devices is matched against the 8-entry table.
        if (singleEditor && deviceLevel > 0) {
            // Example: imageSize 3200 matches index 1 in this table.
            for (int i = 0; i < singleResolutionValues.length; i++) {
                if (imageSize == singleResolutionValues[i]) {
                    resolutionAdapter.selectPosition(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < resolutionValues.length; i++) {
                if (imageSize == resolutionValues[i]) {
                    resolutionAdapter.selectPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * Recolours the screen with the white-mode background and text colours loaded in
     * readIntentExtras, and marks style position 1. It runs when the style is not "default" or
     * when isClick is true.
     */
    public final void applyThemeColors(boolean isClick) {
        if (!"default".equals(styleType) || isClick) {
            BitmapUtils.setLightStatusBar(this, true);

            settingLayout.setBackgroundColor(backgroundColor);
            globalLayout.setBackgroundColor(backgroundColor);
            formatRecycler.setBackgroundColor(backgroundColor);
            qualityRecycler.setBackgroundColor(backgroundColor);
            resolutionRecycler.setBackgroundColor(backgroundColor);
            styleRecycler.setBackgroundColor(backgroundColor);
            backButton.setColorFilter(whiteModeTextColor);
            titleText.setTextColor(whiteModeTextColor);
            qualityLabel.setTextColor(whiteModeTextColor);
            formatLabel.setTextColor(whiteModeTextColor);
            resolutionLabel.setTextColor(whiteModeTextColor);
            pathLabel.setTextColor(whiteModeTextColor);
            savePathText.setTextColor(whiteModeTextColor);
            selectPathButton.setColorFilter(whiteModeTextColor);
            styleLabel.setTextColor(whiteModeTextColor);
            styleAdapter.selectPosition(1);

        }
    }


    /**
     * Asks the user to confirm a style change. Cancel restores the adapter selection and styleType
     * from selectedStyleIndex. OK commits the tapped position, passes the style to
     * PhotoEditorLauncher and stores it under key_editor_style. Neither path recolours the current
     * screen.
     */
    public final void showStyleTip(int position) {
        TipDialog tipDialog = new TipDialog(this, Color.WHITE, Color.BLACK, getString(StringIds.fenvaro_tooltip), getString(StringIds.editor_style_tip), false, false, "", -1, true);
        tipDialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onCancelClick() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Reverts the tentative change made by the style listener, so styleType and the
                // highlighted row again agree with the last confirmed style.
                styleAdapter.selectPosition(selectedStyleIndex);
                styleType = selectedStyleIndex == 1 ? "white" : "default";
                tipDialog.dismiss();
            }

            @Override
            public void onOkClick() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                isChange = true;
                saveClicked=false;
                // position is captured from the style listener call that opened this dialog.
                selectedStyleIndex = position;
                PhotoEditorLauncher.setEditorStyle(styleType);
                saveStringPreference("key_editor_style", styleType);
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PATH:
                    String storagePath = data.getStringExtra("storagePath");
                    if (storagePath != null) {
                        isChange = true;
                        saveClicked=false;
                        savePath = storagePath;
                        savePathText.setText(savePath);
                        // The new path is stored immediately, like every other setting on this
                        // screen.
                        saveStringPreference("save_path", savePath);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isChange", isChange);
        intent.putExtra("save_path", savePath);
        intent.putExtra("save_image_format", imageFormat);
        intent.putExtra("save_image_quality", imageQuality);
        intent.putExtra("save_image_size", imageSize);
        intent.putExtra("key_style_type", styleType);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.iv_global_back) {
            onBackPressed();
        } else if (id == ResourceIds.iv_setting_select_path) {
            // Passes the style and follow-system flag on to the storage screen; the chosen folder
            // comes back through onActivityResult.
            Intent intent = new Intent(this, StorageActivity.class);
            intent.putExtra("key_style_type", styleType);
            intent.putExtra("key_follow_system", followSystem);
            startActivityForResult(intent, REQUEST_CODE_PATH);
        } else if (id == ResourceIds.iv_global_right) {
            // Saves the four image settings in one batch and shows a toast. The style key and
            // save_single_image_size are not part of this save.
            saveClicked = true;
            savePreferences();
            Toast.makeText(getApplication(), getResources().getString(StringIds.fenvaro_results_page_save_complete), Toast.LENGTH_SHORT).show();
        }
    }

}
