/*
 * Shows a popup docked at the bottom of the screen where the user picks a color from a hue wheel
 * and a picker view, then confirms or cancels. Hue changes from the wheel are pushed into the
 * picker. Color changes from the picker are kept in selectedColor and passed on at once to the
 * ColorListener. OK hands the last kept color to the listener's confirm callback and closes the
 * popup, while cancel only closes it. Events that arrive before setColorListener is called are not
 * forwarded, though selectedColor still records them.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import app.editor.model.CustomColorItem;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStyleIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorColorPickerView;
import com.fenvaro.lib.photos.editor.widget.EditorColorWheelView;

import util.DisplayUtils;

public class ColorPickerPopup extends PopupWindow implements View.OnClickListener {
    public final String TAG = "ColorPopup";
    public Context context;
    public View contentView;
    public ColorListener colorListener;

    public LinearLayout colorContainer;
    public AppCompatImageView cancelButton, okButton;
    public EditorColorPickerView colorPicker;
    public EditorColorWheelView colorWheel;

    /**
     * Only WHITE changes the look, in initViews; with any other style the tintColor and
     * backgroundColor defaults are never applied.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int tintColor = Color.BLACK, backgroundColor = Color.WHITE;
    public CustomColorItem pickedColor;
    /**
     * Last color reported by the picker. It stays 0 until the picker reports a change, and OK
     * passes on whatever it holds at that moment.
     */
    public int selectedColor;

    public ColorPickerPopup(Context context, CustomColorItem pickedColor, IController.TypeStyle typeStyle) {
        super(context);
        this.context = context;
        this.pickedColor = pickedColor;
        this.typeStyle = typeStyle;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(EditorLayoutIds.popup_editor_color, null);
        setContentView(contentView);
        // Being focusable and outside-touchable together lets a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DisplayUtils.dpToPx(context, 307));
        // A ColorDrawable with no color is transparent, and PopupWindow needs a non-null
        // background for outside taps to dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(EditorStyleIds.EditorColorPopupAnimStyle);

        // Runs last because it looks its views up in the content view inflated above.
        initViews();
    }

    /**
     * Stores the color before notifying, so OK can still confirm it when no listener was set at
     * the time of the change.
     */
    private void dispatchColorChanged(int color, CustomColorItem item) {
        selectedColor = color;
        if (colorListener != null)
            colorListener.onColorChanged(color, item);
    }

    public final void initViews() {
        colorContainer = contentView.findViewById(EditorResourceIds.ll_color);
        cancelButton = contentView.findViewById(EditorResourceIds.iv_color_cancel);
        okButton = contentView.findViewById(EditorResourceIds.iv_color_ok);
        colorPicker = contentView.findViewById(EditorResourceIds.editor_color_picker);
        colorWheel = contentView.findViewById(EditorResourceIds.editor_color_wheel);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        colorPicker.setOnEditorColorChangedListener(((color, customColorItem) -> ColorPickerPopup.this.dispatchColorChanged(color, customColorItem)));
        // Hue from the wheel reaches the listener only indirectly, through whatever the picker
        // reports after setHue.
        colorWheel.setOnEditorColorChangedListener((hue) -> ColorPickerPopup.this.applyHue(hue));

        // Without a starting item, both widgets keep their own initial state.
        if (pickedColor != null) {
            colorWheel.setHue(pickedColor.getHue());
            colorPicker.setInit(pickedColor);
        }

        if (typeStyle == IController.TypeStyle.WHITE) {
            tintColor = context.getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = context.getResources().getColor(ColorIds.editor_white);
            colorContainer.setBackgroundColor(backgroundColor);
            okButton.setColorFilter(tintColor);
            cancelButton.setColorFilter(tintColor);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == EditorResourceIds.iv_color_cancel) {
            dismiss();
        } else if (id == EditorResourceIds.iv_color_ok) {
            // Confirms the stored value from the last picker report; the picker itself is not read
            // again here.
            if (colorListener != null)
                colorListener.onColorConfirmed(selectedColor);
            dismiss();
        }
    }

    private void applyHue(float hue) {
        colorPicker.setHue(hue);
    }

    public void setColorListener(final ColorListener listener) {
        this.colorListener = listener;
    }

    public void show() {
        // Both show methods dock the popup at the bottom edge with zero offset and differ only in
        // which view supplies the window to attach to.
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void showAtAnchor(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Receives live changes and the confirmed color; a cancel sends nothing.
     */
    public interface ColorListener {

        void onColorChanged(int color, CustomColorItem customColorItem);

        void onColorConfirmed(int color);
    }
}
