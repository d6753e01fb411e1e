package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel

/**
 * The search bar the gallery's home and album screens open over themselves: the typed text is
 * searched through the gallery view model, and the matches are listed with their media counts.
 * Back closes it (it is added to the back stack).
 */
class SearchBarFragment : Fragment() {
    private val galleryViewModel by activityViewModels<GalleryViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1)
        view.findViewById<ListView>(android.R.id.list)!!.adapter = adapter
        view.findViewById<EditText>(ViewIds.edt_search)!!.doAfterTextChanged {
            galleryViewModel.search(it?.toString().orEmpty())
        }
        galleryViewModel.searchResults.observe(viewLifecycleOwner) { results ->
            adapter.clear()
            adapter.addAll(results.map { "${it.title} (${it.count})" })
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?): SearchBarFragment = SearchBarFragment().apply { arguments = bundle }
    }
}
