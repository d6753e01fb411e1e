/*
 * Supplies ViewModel creation extras: the given producer's result when it returns one, otherwise
 * the host activity's default extras.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment): () -> CreationExtras {

    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { extras ->
            return extras
        }
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
