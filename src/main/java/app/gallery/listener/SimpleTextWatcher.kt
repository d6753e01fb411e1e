/*
 * TextWatcher base with empty before and after callbacks, so subclasses only implement
 * onTextChanged.
 */
package app.gallery.listener

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun afterTextChanged(editable: Editable?) {
    }

}
