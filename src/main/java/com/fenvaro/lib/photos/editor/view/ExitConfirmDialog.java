/*
 * Shows a full-screen dialog with two rows: one reports a discard choice to a registered listener
 * and the other closes the dialog. The constructor only stores the context, the optional title and
 * an inflater. The layout is inflated in onCreate, which then sizes the window to the display,
 * binds both rows and applies the title.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.R;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public String title;
    public LayoutInflater inflater;
    /**
     * Null until onCreate inflates the layout; bindViews looks up views in it, so it must not run
     * earlier.
     */
    public View contentView;
    public LinearLayout discardLayout, exitLayout;
    public AppCompatTextView discardText;
    /**
     * Null unless setOnDiscardListener was called; a discard tap is then ignored.
     */
    public OnDiscardListener discardListener;

    public ExitConfirmDialog(@NonNull Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;

        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 部分标题文本动态设置
     */
    public final void applyTitle() {
        // A null or empty title keeps the text the layout already has. discardText must already be
        // bound, or this call throws.
        if (!TextUtils.isEmpty(title)) {
            discardText.setText(title);
        }
    }

    /**
     * 绑定view
     */
    public final void bindViews() {
        // Both rows send clicks to this dialog's onClick, which tells them apart by view id.
        discardLayout = (LinearLayout) contentView.findViewById(R.id.ll_discard);
        discardLayout.setOnClickListener(this);
        exitLayout = (LinearLayout) contentView.findViewById(R.id.ll_main_exit);
        exitLayout.setOnClickListener(this);
        discardText = (AppCompatTextView) contentView.findViewById(R.id.tv_discard);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_discard) {
            // This branch does not dismiss the dialog; it only notifies the listener.
            if (null != this.discardListener) {
                this.discardListener.onDiscard();
            }
        } else if (id == R.id.ll_main_exit) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView = this.inflater.inflate(R.layout.editor_dialog_exit, null);
        this.requestWindowFeature(1);
        this.setContentView(this.contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Width and height take the display's full pixel size. With zero decor padding and top
        // gravity, the window covers the screen from its top edge.
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.TOP);
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        // A transparent window background, so only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Binding must follow setContentView because it searches contentView. applyTitle comes
        // after it because it writes to discardText.
        this.bindViews();
        this.applyTitle();

    }

    public void setOnDiscardListener(OnDiscardListener discardListener) {
        this.discardListener = discardListener;
    }

    public interface OnDiscardListener {
        void onDiscard();
    }
}
