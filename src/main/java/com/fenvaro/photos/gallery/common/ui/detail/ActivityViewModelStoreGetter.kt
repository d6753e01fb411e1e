/*
 * Returns the host activity's ViewModelStore on every call, so view models fetched through it are
 * shared with the activity.
 */
package com.fenvaro.photos.gallery.common.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
