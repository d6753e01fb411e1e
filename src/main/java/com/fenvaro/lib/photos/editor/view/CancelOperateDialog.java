/*
 * Shows a full-width dialog pinned to the bottom of the screen that asks whether to discard an
 * edit. The constructor picks text and background colours from the given style. onCreate inflates
 * the layout, sets up the window, then calls bindViews and applyStyle. Tapping discard notifies
 * the DiscardListener without closing the dialog, while the cancel button or the surrounding
 * layout closes it.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

public class CancelOperateDialog extends Dialog implements View.OnClickListener {

    public final String TAG = "CancelOperateDialog";

    public Context context;
    public AppCompatTextView discardButton, cancelButton;
    public LinearLayout cancelLayout;
    public View dialogView;
    public LayoutInflater inflater;

    public IController.TypeStyle style = IController.TypeStyle.DEFAULT;

    public int textColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    public DiscardListener listener;

    public CancelOperateDialog(@NonNull Context context, IController.TypeStyle style) {
        super(context);
        this.context = context;
        this.style = style;
        this.inflater = LayoutInflater.from(context);
        // Only WHITE changes the colours; any other non-DEFAULT style keeps black text on white,
        // which applyStyle still applies.
        if (this.style == IController.TypeStyle.WHITE) {
            this.textColor = this.context.getResources().getColor(ColorIds.editor_white_mode_color);
            this.backgroundColor = this.context.getResources().getColor(ColorIds.editor_white);
        }
    }

    /**
     * Needs bindViews to have run first, because it uses the view fields that bindViews fills in.
     * The discard button's text colour is never changed here, so it keeps the colour from the
     * layout.
     */
    public final void applyStyle() {
        if (style != IController.TypeStyle.DEFAULT) {
            cancelLayout.setBackgroundColor(backgroundColor);
            discardButton.setBackgroundColor(backgroundColor);
            cancelButton.setTextColor(textColor);
            cancelButton.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Needs dialogView, which onCreate sets, so this only works during or after onCreate.
     */
    public final void bindViews() {
        discardButton = dialogView.findViewById(EditorResourceIds.editor_cancel_discard);
        discardButton.setOnClickListener(this);
        cancelButton = dialogView.findViewById(EditorResourceIds.editor_cancel);
        cancelButton.setOnClickListener(this);
        cancelLayout = dialogView.findViewById(EditorResourceIds.ll_cancel_operate);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Discard does not dismiss the dialog itself; if no listener is set, the tap does nothing.
        if (id == EditorResourceIds.editor_cancel_discard) {
            if (listener != null) {
                listener.onDiscard();
            }
        } else if (id == EditorResourceIds.editor_cancel
                || id == EditorResourceIds.ll_cancel_operate) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null root means layout parameters on the layout's root are dropped; the window
        // settings below control the size instead.
        dialogView = inflater.inflate(EditorLayoutIds.editor_dialog_cancel_operate, null);
        setContentView(dialogView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        context.getResources().getDisplayMetrics();
        // MATCH_PARENT together with zero decor padding makes the dialog span the full screen
        // width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        // A transparent window background lets only the inflated layout's own colours show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // applyStyle must follow bindViews, or its view fields would still be null.
        bindViews();
        applyStyle();
    }

    public void setListener(CancelOperateDialog.DiscardListener listener) {
        this.listener = listener;
    }

    public interface DiscardListener {
        void onDiscard();
    }
}
