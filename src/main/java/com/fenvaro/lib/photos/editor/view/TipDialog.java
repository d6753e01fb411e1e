/*
 * Shows a configurable tip dialog with a title, a message, an optional icon, an alternate title
 * row with an app icon, and cancel and OK buttons. The constructor only stores settings. onCreate
 * inflates the layout, binds the views in initViews and then applies the settings in updateViews,
 * which needs those views, so that order matters. Button taps go to a TipListener set through
 * setListener, and onClick does not dismiss the dialog itself.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.R;

public class TipDialog extends EditorDialog implements View.OnClickListener {
    public Context context;

    public String titleValue;

    public String contentValue;

    public String intentTitleValue;

    public int textColor;

    public boolean showIcon;

    public boolean showIntentTitle;

    public int backgroundColor;

    public int intentIconRes;

    public View contentView;

    public LayoutInflater inflater;

    public TextView titleText,contentText,intentTitleText;

    public AppCompatTextView cancelButton, okButton, adText;

    public LinearLayout tipLayout,titleLayout,intentTitleLayout;

    public AppCompatImageView tipIcon, intentIcon;

    public boolean showAd = false;

    public TipListener listener ;

    /**
     * intentIconRes of -1 selects the default icon, and an empty or null intentTitleValue selects
     * the default app-name text; both apply only when showIntentTitle is true.
     */
    public TipDialog(@NonNull Context context, @ColorInt int backgroundColor, @ColorInt int textColor, String titleValue, String contentValue, boolean showIcon, boolean showIntentTitle, String intentTitleValue, int intentIconRes, boolean showAd) {
        super(context);
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.titleValue = titleValue;
        this.contentValue = contentValue;
        this.textColor = textColor;
        this.showIcon = showIcon;
        this.showIntentTitle = showIntentTitle;
        this.intentTitleValue = intentTitleValue;
        this.intentIconRes = intentIconRes;
        this.showAd = showAd;
        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = inflater.inflate(R.layout.editor_dialog_tip, null);
        setContentView(contentView);
        onViewAdded(contentView);
        initViews();
        updateViews();
    }

    public final void updateViews() {
        if(showIcon){
            tipIcon.setVisibility(View.VISIBLE);
        }else{
            tipIcon.setVisibility(View.GONE);
        }

        // When showAd is true the ad label becomes INVISIBLE rather than GONE, so its space in the
        // layout is kept.
        if(showAd){
            adText.setVisibility(View.INVISIBLE);
        }else {
            adText.setVisibility(View.VISIBLE);
        }

        // Exactly one of the two title rows is visible: when showIntentTitle is true, the intent
        // row replaces the plain title.
        if(showIntentTitle){
            titleLayout.setVisibility(View.GONE);
            intentTitleLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(intentTitleValue)){
                intentTitleText.setText("" + context.getResources().getString(R.string.editor_go_other_app_name));
            }else{
                intentTitleText.setText("" + intentTitleValue);
            }
            if (intentIconRes != -1){
                intentIcon.setImageResource(intentIconRes);
            }else {
                intentIcon.setImageResource(R.mipmap.ic_collage_icon);
            }
        }else{
            titleLayout.setVisibility(View.VISIBLE);
            intentTitleLayout.setVisibility(View.GONE);
        }

        // Joining with "" turns a null value into the text "null"; for the title this is
        // overwritten below because TextUtils.isEmpty treats null as empty, but a null
        // contentValue is shown as "null".
        contentText.setText("" + contentValue);
        titleText.setText("" + titleValue);
        if (TextUtils.isEmpty(titleValue)){
            titleText.setText(context.getResources().getString(R.string.fenvaro_tooltip));
        }
        tipLayout.setBackgroundColor(backgroundColor);
        // textColor applies only to the title and the message; the intent title and the buttons
        // keep their own colors.
        titleText.setTextColor(textColor);
        contentText.setTextColor(textColor);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog width is 85% of the screen width in pixels, for example 918 px on a 1080 px
        // wide display; the height attribute is left unchanged.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setAttributes(layoutParams);
    }

    public final void initViews() {
        titleText = contentView.findViewById(R.id.tv_tip_title);
        cancelButton = contentView.findViewById(R.id.btn_tip_cancel);
        okButton = contentView.findViewById(R.id.btn_tip_ok);
        contentText = contentView.findViewById(R.id.tv_tip_content);
        tipLayout = contentView.findViewById(R.id.ll_tip);
        tipIcon = contentView.findViewById(R.id.iv_tip_icon);
        titleLayout = contentView.findViewById(R.id.ll_tip_title);
        intentTitleLayout = contentView.findViewById(R.id.ll_tip_intent_title);
        intentIcon = contentView.findViewById(R.id.iv_tip_intent_icon);
        intentTitleText = contentView.findViewById(R.id.tv_tip_intent_title);
        adText = contentView.findViewById(R.id.tv_tip_ad);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The cancel label comes from the platform's own string resources.
        cancelButton.setText(android.R.string.cancel);
    }

    @Override
    public void onClick(View v) {
        // Each button reaches the listener only when one is set; without one, taps do nothing.
        int viewId = v.getId();
        if(viewId == R.id.btn_tip_cancel){
            if(listener != null){
                listener.onCancelClick();
            }
        }else if(viewId == R.id.btn_tip_ok){
            if(listener != null){
                listener.onOkClick();
            }
        }
    }

    public interface TipListener {
        void onOkClick();
        void onCancelClick();
    }

    /**
     * onClick reads the field when a button is tapped, so the listener can be set before or after
     * the dialog is shown.
     */
    public void setListener(TipListener listener) {
        this.listener = listener;
    }
}
