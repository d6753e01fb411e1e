/*
 * A Dialog that always opens with the editor's dialog theme; onViewAdded accepts a view and does
 * nothing.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fenvaro.lib.photos.editor.EditorStyleIds;

public class EditorDialog extends Dialog {


    public EditorDialog(Context context) {
        super(context, EditorStyleIds.EditorDialogTheme);
    }

    public void onViewAdded(View v) {
        //Empty body
    }
}
