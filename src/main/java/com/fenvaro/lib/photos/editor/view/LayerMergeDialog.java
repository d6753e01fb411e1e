/*
 * Confirmation dialog with a cancel button and an OK button. onCreate inflates the layout, sets it
 * as the content, binds both buttons and then calls setupViews, which is empty. Cancel always
 * dismisses the dialog. OK dismisses it and calls the listener only when one has been set; without
 * a listener the OK click does nothing and the dialog stays open. onStart sizes the window to
 * nearly the full screen width and dims what lies behind it.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;

public class LayerMergeDialog extends Dialog implements View.OnClickListener{
    public interface OnOkListener{
        void onOk();
    }

    public LayoutInflater layoutInflater;
    public View rootView;
    public AppCompatTextView cancelButton;
    public AppCompatTextView okButton;
    public OnOkListener okListener;

    public LayerMergeDialog(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Requires rootView to be inflated, so it must run after the layout is inflated in onCreate.
     */
    public final void bindButtons(){
        cancelButton = rootView.findViewById(EditorResourceIds.editor_dialog_layer_merge_cancel);
        okButton = rootView.findViewById(EditorResourceIds.editor_dialog_layer_merge_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public final void setupViews(){};

    @Override
    public void onClick(View v) {
        if (v.getId() == EditorResourceIds.editor_dialog_layer_merge_cancel){
            dismiss();
        } else if (v.getId() == EditorResourceIds.editor_dialog_layer_merge_ok){
            if (okListener != null){
                // Dismisses before calling onOk, so the listener runs with the dialog already
                // closing.
                dismiss();
                okListener.onOk();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's own layout width and height are not applied; the
        // window size is set in onStart instead.
        rootView = layoutInflater.inflate(EditorLayoutIds.editor_dialog_layer_merge, null);
        setContentView(rootView);
        bindButtons();
        setupViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 95% of the screen width; for example, a 1080-pixel-wide display gives a 1026-pixel
        // dialog.
        params.width = (int) (outMetrics.widthPixels * 0.95f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
    }

    public void setOnOkListener(OnOkListener listener){
        this.okListener = listener;
    }
}
