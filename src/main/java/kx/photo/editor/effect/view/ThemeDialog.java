/*
 * Dialog that lets the user pick a theme mode: 0 is default, 1 is white and 2 is follow system.
 * onCreate inflates the layout and calls bindViews before setupWindow, because setupWindow uses
 * the radio group and buttons that bindViews finds. Checking a radio button updates themeMode. The
 * OK button reports themeMode to the listener and closes the dialog.
 */
package kx.photo.editor.effect.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvaro.lib.photos.editor.view.EditorDialog;

import kx.photo.editor.effect.R;

import app.editor.config.BitmapUtils;

public class ThemeDialog extends EditorDialog implements View.OnClickListener {

    public Context context;
    public View contentView;
    public TextView okButton;
    public RadioGroup themeGroup;
    public RadioButton whiteButton;
    public RadioButton defaultButton;
    /**
     * Starts as the mode passed in; a value other than 0, 1 or 2 leaves every button unchecked.
     */
    public int themeMode;
    public LayoutInflater inflater;

    public void setOnThemeSelectedListener(OnThemeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * While this is null the OK button does nothing and the dialog stays open.
     */
    public OnThemeSelectedListener listener;
    public RadioButton followSystemButton;

    public ThemeDialog(Context context, int mode) {
        super(context);
        this.context = context;
        this.themeMode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    public final void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The dialog is 85 percent of the screen width, so a 1080 pixel wide screen gives 918.
        params.width = (int) (displayMetrics.widthPixels * 0.85f);
        window.setAttributes(params);
        // Cancelling only dismisses the dialog and never calls the listener.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        // Checking a button fires the change listener set in bindViews, which writes the same mode
        // back.
        if (themeMode == 0) {
            themeGroup.check(R.id.rb_default);
        } else if (themeMode == 1) {
            themeGroup.check(R.id.rb_white);
        } else if (themeMode == 2) {
            themeGroup.check(R.id.rb_follow_system);
        }
        // An empty StateListDrawable removes the radio circle images and leaves only the labels.
        if (!BitmapUtils.hasRadioButtonIcons()) {
            whiteButton.setButtonDrawable(new StateListDrawable());
            defaultButton.setButtonDrawable(new StateListDrawable());
            followSystemButton.setButtonDrawable(new StateListDrawable());
        }
    }

    public final void bindViews() {
        okButton = findViewById(R.id.btn_theme_ok);
        okButton.setOnClickListener(this);
        themeGroup = findViewById(R.id.rg_theme);
        defaultButton = findViewById(R.id.rb_default);
        whiteButton = findViewById(R.id.rb_white);
        followSystemButton = findViewById(R.id.rb_follow_system);
        // The follow-system option is hidden below API level Q, though setupWindow can still check
        // it when the mode is 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            followSystemButton.setVisibility(View.GONE);
        }
        themeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed here leave themeMode unchanged.
                switch (checkedId) {
                    case R.id.rb_default:
                        themeMode = 0;
                        break;
                    case R.id.rb_white:
                        themeMode = 1;
                        break;
                    case R.id.rb_follow_system:
                        themeMode = 2;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens only together with the listener call.
        if (v.getId() == R.id.btn_theme_ok) {
            if (listener != null) {
                listener.onThemeSelected(themeMode);
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, then passed to setContentView.
        contentView = inflater.inflate(R.layout.dialog_theme, null);
        setContentView(contentView);
        bindViews();
        setupWindow();
    }

    public interface OnThemeSelectedListener {
        void onThemeSelected(int theme);
    }
}
