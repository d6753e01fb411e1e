/*
 * Returns the host activity's default ViewModel factory on every call; requireActivity throws if
 * the fragment is detached.
 */
package com.fenvaro.photos.gallery.common.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryGetter(private val fragment: Fragment) :
        () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
