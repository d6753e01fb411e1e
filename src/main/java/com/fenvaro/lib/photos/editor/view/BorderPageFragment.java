/*
 * Shows the border sliders for the selected shape (outer width, fillet, and inner width) and sends
 * each change the user makes to that shape. onCreate runs first: it takes the controller and shape
 * callback from the host activity and picks colours for the style. onViewCreated then binds the
 * views and shows the inner controls only for quadrangles. It fills the sliders from the fragment
 * arguments, then registers the listeners and applies the colours. onDestroyView drops the shape
 * and onViewCreated fetches it again, so a rebuilt view still reaches the current selection.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.geom.ShapeType;

import app.editor.ShapeEditCallback;

public class BorderPageFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Set once by onCreate from the host controller; DEFAULT leaves the inflated colours
     * untouched.
     */
    public final String tag = "BorderPageFragment";
    public ShapeEditCallback shape;
    public SeekBar outerSeekBar, filletSeekBar, innerSeekBar;
    public Group innerGroup;
    public TextView outerValue, filletValue, innerValue;
    public LinearLayout filletLayout;
    public LinearLayout innerLayout;
    public LinearLayout mainLayout;
    public AppCompatImageView outerIcon, filletIcon, innerIcon;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * Stays black and white for any non-DEFAULT style other than WHITE, which loads its own pair
     * from resources.
     */
    public int modeColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public IController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(EditorLayoutIds.editor_fragment_border_page, container, false);
        return v;
    }

    /**
     * Drops the shape reference, so no callback reaches it until the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shape != null) {
            shape = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Refetches the shape here because onDestroyView may have cleared it after onCreate set
        // it.
        if (shape == null && controller != null) {
            shape = controller.getSelectionManager();
        }
        outerSeekBar = (SeekBar) view.findViewById(EditorResourceIds.editor_borderOuterSeekBar);
        innerSeekBar = (SeekBar) view.findViewById(EditorResourceIds.editor_borderInnerSeekBar);
        filletSeekBar = (SeekBar) view.findViewById(EditorResourceIds.editor_borderFilletSeekBar);
        innerGroup = (Group) view.findViewById(EditorResourceIds.editor_borderInnerGroup);
        outerValue = (TextView) view.findViewById(EditorResourceIds.editor_borderOuterValue);
        innerValue = (TextView) view.findViewById(EditorResourceIds.editor_borderInnerValue);
        filletValue = (TextView) view.findViewById(EditorResourceIds.editor_borderFilletValue);
        filletLayout = (LinearLayout) view.findViewById(EditorResourceIds.ll_border_fillet);
        innerLayout = (LinearLayout) view.findViewById(EditorResourceIds.ll_border_inner);
        mainLayout = (LinearLayout) view.findViewById(EditorResourceIds.editor_border_main);
        outerIcon = (AppCompatImageView) view.findViewById(EditorResourceIds.editor_borderOuter);
        innerIcon = (AppCompatImageView) view.findViewById(EditorResourceIds.editor_borderInner);
        filletIcon = (AppCompatImageView) view.findViewById(EditorResourceIds.editor_borderFillet);

        // With no shape, the inner controls keep the visibility they have in the layout.
        if (shape != null) {
            boolean show = shape.getShapeType() == ShapeType.QUADRANGLE;
            innerGroup.setVisibility(show ? View.VISIBLE : View.GONE);
            innerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Missing keys read as 0 and false, so without those entries the sliders start at 0 and
        // the fillet row is hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int outerWidth = bundle.getInt("outerBorderWidth");
            int innerWidth = bundle.getInt("innerBorderWidth");
            int filletWidth = bundle.getInt("filletBorderWidth");
            boolean isRegular = bundle.getBoolean("isRegular");
            // These calls run before the listeners are attached, so filling in the saved values
            // never writes back to the shape.
            outerSeekBar.setProgress(outerWidth);
            outerValue.setText(outerWidth + "");
            innerSeekBar.setProgress(innerWidth);
            // The inner label scales progress so that 37 reads as 100; for example, progress 10
            // gives 1000 / 37 = 27 after integer division.
            innerValue.setText((innerWidth * 100) / 37 + "");
            filletSeekBar.setProgress(filletWidth);
            filletValue.setText(filletWidth + "");
            filletLayout.setVisibility(isRegular ? View.VISIBLE : View.GONE);
        }
        outerSeekBar.setOnSeekBarChangeListener(this);
        innerSeekBar.setOnSeekBarChangeListener(this);
        filletSeekBar.setOnSeekBarChangeListener(this);
        applyColors();
    }

    /**
     * Tints the thumb and the track with modeColor using SRC_ATOP, so the colour replaces the
     * drawable's colour but keeps its shape; a null drawable is skipped.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable drawable = seekBar.getThumb();
        if (drawable != null) {
            drawable.setColorFilter(modeColor, PorterDuff.Mode.SRC_ATOP);
        }
        drawable = seekBar.getProgressDrawable();
        if (drawable != null) {
            drawable.setColorFilter(modeColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Needs the views bound in onViewCreated, so it must not run earlier.
     */
    public final void applyColors() {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            outerIcon.setColorFilter(modeColor);
            outerValue.setTextColor(modeColor);
            innerIcon.setColorFilter(modeColor);
            innerValue.setTextColor(modeColor);
            filletIcon.setColorFilter(modeColor);
            filletValue.setTextColor(modeColor);
            tintSeekBar(filletSeekBar);
            tintSeekBar(innerSeekBar);
            tintSeekBar(outerSeekBar);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reacts only to drags, not to setProgress calls made in code; each slider updates its own
        // label and passes the raw progress to the shape.
        if (fromUser && shape != null) {
            if (seekBar == outerSeekBar) {
                outerValue.setText("" + progress);
                shape.setOuterBorder(progress);
            } else if (seekBar == innerSeekBar) {
                // Only the label is scaled; for example, progress 74 shows 200, while
                // setInnerBorder still receives 74.
                innerValue.setText("" + (progress * 100) / 37);
                shape.setInnerBorder(progress);
            } else if (seekBar == filletSeekBar) {
                filletValue.setText("" + progress);
                shape.setFilletBorder(progress);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity host = getActivity();
        // If the host is not an IController, the controller and shape stay null and every slider
        // change is ignored.
        if (host instanceof IController) {
            controller = (IController) host;
            shape = controller.getSelectionManager();
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            modeColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
    }
}
