/*
 * An empty activity that adds nothing to AppCompatActivity.
 */
package com.fenvaro.lib.photos.editor.activity

import androidx.appcompat.app.AppCompatActivity

class EditorBaseActivity : AppCompatActivity() {
}
