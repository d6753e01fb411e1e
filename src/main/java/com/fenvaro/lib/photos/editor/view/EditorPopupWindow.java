package com.fenvaro.lib.photos.editor.view;

import android.widget.PopupWindow;

/**
 * For Editor Popwindow
 */
public class EditorPopupWindow extends PopupWindow {

}
