package com.fenvaro.photos.gallery.common.lib.ui.search

import android.content.Intent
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
import app.gallery.model.SearchResultItem
import app.gallery.resources.ViewIds
import app.listener.DetailActivityProvider
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import shared.Analytics

/**
 * The search bar the gallery's home and album screens open over themselves: the typed text is
 * searched through the gallery view model, and the matches are listed with their media counts.
 * A tap on a match opens its first picture in the host's detail screen, as a grid tap does.
 * Back closes it (it is added to the back stack).
 */
class SearchBarFragment : Fragment() {
    private val galleryViewModel by activityViewModels<GalleryViewModel>()
    private val results = mutableListOf<SearchResultItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1)
        view.findViewById<ListView>(android.R.id.list)!!.apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ -> results.getOrNull(position)?.let { openResult(it) } }
        }
        view.findViewById<EditText>(ViewIds.edt_search)!!.doAfterTextChanged {
            galleryViewModel.search(it?.toString().orEmpty())
        }
        galleryViewModel.searchResults.observe(viewLifecycleOwner) { found ->
            results.clear()
            results.addAll(found)
            adapter.clear()
            adapter.addAll(found.map { "${it.title} (${it.count})" })
        }
    }

    /** The detail shows the match's pictures from its first, as the grid hands its list over. */
    private fun openResult(result: SearchResultItem) {
        val item = result.mediaList.firstOrNull() ?: return
        val provider = activity as? DetailActivityProvider ?: object : DetailActivityProvider {}
        Analytics.mediaList.value = result.mediaList
        Analytics.position.value = 0
        val args = Bundle(arguments ?: Bundle()).apply { putParcelable("args-items", item) }
        startActivity(Intent(requireContext(), provider.getDetailActivityClass()).putExtras(args))
    }

    companion object {
        fun newInstance(bundle: Bundle?): SearchBarFragment = SearchBarFragment().apply { arguments = bundle }
    }
}
