/*
 * Shows a horizontal row of three editing tools (sticker, text, draw) and forwards a tap on one of
 * them to a tool listener taken from the hosting activity. onCreate looks up that listener once,
 * and onCreateView inflates the layout. onViewCreated binds the RecyclerView before setupStickers
 * builds the items and adapter, so that order must be kept. Taps come back through onStickerClick,
 * because the fragment registers itself as the adapter's listener.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.BorderController
import app.editor.model.StickerItem
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.DrawableRes
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds
import com.fenvaro.lib.photos.editor.EditorStringIds
import com.fenvaro.lib.photos.editor.controller.IController
import editor.adapter.MultipleStickerAdapter

class MultipleStickerFragment : Fragment(), MultipleStickerAdapter.OnStickerClickListener {
    private var controller: IController? = null
    private var toolListener: BorderController? = null
    private lateinit var stickerRecycler: RecyclerView
    private var adapter: MultipleStickerAdapter? = null
    private var stickers = ArrayList<StickerItem>()
    /**
     * Icons, labels and types are read at the same index, so the three arrays must stay equally
     * long and in ToolType order. The icon array's length sets how many items are built.
     */
    private val stickerIcons = intArrayOf(
        DrawableRes.pe_ic_sticker,
        DrawableRes.pe_ic_text,
        DrawableRes.pe_ic_draw,
        )
    private val stickerLabels = intArrayOf(
        EditorStringIds.fenvaro_stickers,
        EditorStringIds.fenvaro_text,
        EditorStringIds.imageDraw
    )
    private val stickerTypes = intArrayOf(0, 1, 2)

    private var defaultTool = ToolType.sticker

    // Ids of the tools offered in the sticker list
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ToolType {
        companion object {
            var sticker = 0
            var text = 1
            var draw = 2
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupStickers()
    }

    /**
     * Dispatches by list position rather than by the item's type. This works only because
     * setupStickers adds items in ToolType order (0 sticker, 1 text, 2 draw). Any other position
     * does nothing, and every tap is ignored when onCreate found no listener.
     */
    override fun onStickerClick(position: Int) {
        when (position) {
            ToolType.sticker -> {
                toolListener?.onStickerSelected()
            }

            ToolType.text -> {
                toolListener?.onTextSelected()
            }

            ToolType.draw -> {
                toolListener?.onDrawSelected()
            }
        }
    }

    private fun setupStickers() {
        // Clearing first keeps entries from doubling when the view is recreated and onViewCreated
        // runs again on the same fragment instance.
        stickers.clear()
        for (i in stickerIcons.indices) {
            stickers.add(StickerItem(stickerTypes[i], stickerIcons[i], stickerLabels[i]))
        }
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(this)
            .asDrawable()
            .apply(RequestOptions.noTransformation())
        val linearLayoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        stickerRecycler.setLayoutManager(linearLayoutManager)
        adapter = MultipleStickerAdapter(requireContext(), requestBuilder, stickers)
        stickerRecycler.setAdapter(adapter)
        adapter?.setListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentActivity = activity
        if (fragmentActivity is IController) {
            controller = fragmentActivity
        }
        // The listener is the controller's colorManager, so both stay null when the activity does
        // not implement IController.
        if (controller != null) toolListener = controller?.colorManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            EditorLayoutIds.editor_fragment_multiple_sticker,
            container,
            false
        )
    }

    private fun bindViews(view: View) {
        stickerRecycler =
            view.findViewById<RecyclerView>(EditorResourceIds.editor_multiple_sticker_recycler)!!
    }
}
