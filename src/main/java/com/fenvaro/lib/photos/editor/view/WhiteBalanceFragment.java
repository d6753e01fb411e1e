/*
 * Shows a white balance panel with Cancel, OK, auto and colour picker buttons, while the editing
 * state lives in the controller's export manager. Once the views exist, enableEditing sets that
 * manager's panel to state 4 for the WB history id and turns the controller's loading flag on. OK
 * sends the mask manager's elements to updateItems and sets the panel to state 0 with true.
 * Cancel, or destroying the view without OK or Cancel, re-adds the elements through addLayers and
 * sets state 0 with false. Both exits clear the loading flag and call setFragment.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.editor.ElementListProvider;
import editor.PanelController;
import history.HistoryItem;

import java.util.List;

public class WhiteBalanceFragment extends Fragment implements View.OnClickListener{

    public ConstraintLayout mainLayout;
    public ImageButton cancelButton, okButton;
    public ImageButton autoButton, colorPickerButton;
    /**
     * Set by OK and Cancel, so onDestroyView does not repeat the cancel steps.
     */
    public boolean confirmed = false;
    public AppCompatTextView titleView;
    public IController controller;
    public IController.TypeStyle styleType = IController.TypeStyle.DEFAULT;
    /**
     * Black on white unless onCreate finds the WHITE style. These colours are used only for
     * non-DEFAULT styles.
     */
    public int iconColor = Color.BLACK, backgroundColor = Color.WHITE;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_white_balance, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the Cancel branch of onClick for a panel closed without either button.
        if (!confirmed) {
            if (controller != null) {
                this.revertChanges();
                PanelController panelController = controller.getExportManager();
                if (panelController != null) {
                    panelController.setPanelState(0, false, HistorySteps.HistoryIds.WB);
                }
                controller.setLoading(false);
                controller.setFragment(this);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mainLayout = view.findViewById(EditorResourceIds.editor_wb_main);
        cancelButton = view.findViewById(EditorResourceIds.editor_wbCancel);
        okButton = view.findViewById(EditorResourceIds.editor_wbOk);
        autoButton = view.findViewById(EditorResourceIds.editor_wbAuto);
        colorPickerButton = view.findViewById(EditorResourceIds.editor_wbColorPicker);
        titleView = view.findViewById(EditorResourceIds.editor_wb_title);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        colorPickerButton.setOnClickListener(this);
        // The colour picker starts out shown as selected.
        colorPickerButton.setSelected(true);

        // Must come after the lookups above, because applyTheme writes to these views.
        this.enableEditing();
    }

    /**
     * Puts the mask manager's current elements back on the controller, always passing true to
     * addLayers.
     */
    public final void revertChanges() {
        if (controller != null) {
            ElementListProvider editDocument = controller.getMaskManager();
            if (editDocument != null) {
                List<HistoryItem> items = editDocument.getElements();
                controller.addLayers(items,true);
            }
        }
    }

    public final void enableEditing() {
        if (controller != null) {
            PanelController panelController = controller.getExportManager();
            if (panelController != null) {
                // The panel state is set only when the colour picker view was found.
                if (colorPickerButton != null)
                  panelController.setPanelState(4, false, HistorySteps.HistoryIds.WB);
            }
            // Turned off again on every exit that has a controller: OK, Cancel, and onDestroyView
            // without confirmation.
            controller.setLoading(true);
        }
        // Runs even without a controller, since the theme needs only the fields set in onCreate.
        applyTheme();
    }

    public final void applyTheme() {
        if (styleType != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            cancelButton.setColorFilter(iconColor);
            okButton.setColorFilter(iconColor);
            autoButton.setColorFilter(iconColor);
            colorPickerButton.setColorFilter(iconColor);
            titleView.setTextColor(iconColor);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == EditorResourceIds.editor_wbCancel) {
            confirmed = true;
            if (controller != null) {
                this.revertChanges();
                PanelController panelController = controller.getExportManager();
                if (panelController != null) {
                    panelController.setPanelState(0, false, HistorySteps.HistoryIds.WB);
                }
                controller.setLoading(false);
                controller.setFragment(this);
            }
        } else if (id == EditorResourceIds.editor_wbOk) {
            confirmed = true;
            if (controller != null) {
                ElementListProvider editDocument = controller.getMaskManager();
                // OK commits through updateItems instead of addLayers, and below it passes true to
                // setPanelState where Cancel passes false.
                if (editDocument != null) {
                    List<HistoryItem> items = editDocument.getElements();
                    controller.updateItems(items);
                }
                PanelController panelController = controller.getExportManager();
                if (panelController != null) {
                    panelController.setPanelState(0, true, HistorySteps.HistoryIds.WB);
                }
                controller.setLoading(false);
                controller.setFragment(this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // If the host activity does not implement IController, controller stays null and every
        // controller step in this fragment is skipped.
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (controller != null) {
            styleType = controller.getTypeStyle();
        }
        // Any other style keeps the black-on-white field defaults.
        if (styleType == IController.TypeStyle.WHITE) {
            iconColor = this.getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = this.getResources().getColor(ColorIds.editor_white);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
