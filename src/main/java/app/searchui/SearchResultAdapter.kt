/*
 * Shows a list of SearchResultItem rows in a RecyclerView and reports taps. Each row is inflated
 * from one layout, and its holder looks up three views once. bind picks an icon by the item's
 * type, highlights the title in the theme color and shows the count. A click goes from the row
 * view to the supplied ItemClickCallback, along with the holder's adapter position.
 */
package app.searchui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.ItemClickCallback
import app.gallery.model.SearchResultItem
import app.gallery.resources.DrawableIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.resource3.ColorResources
import androidx.core.content.ContextCompat

class SearchResultAdapter(
    private val layoutInflater: LayoutInflater,
    private val searchResult: List<SearchResultItem>,
    private val onItemClickListener: ItemClickCallback
) : RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params but leaves
        // attaching it to RecyclerView.
        val view = layoutInflater.inflate(LayoutIds.cgallery_item_search_result, parent, false)
        return SearchResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        // The constructor list is held by reference and read by index, so changing its size
        // without notifying the adapter breaks this lookup.
        holder.bind(searchResult[position])
    }

    override fun getItemCount(): Int {
        return searchResult.size
    }

    inner class SearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * The !! makes a layout missing any of these ids fail as soon as the holder is created.
         */
        private val tvTitle: AppCompatTextView = itemView.findViewById<AppCompatTextView>(ViewIds.tv_title)!!
        private val tvCount: AppCompatTextView = itemView.findViewById<AppCompatTextView>(ViewIds.tv_count)!!
        private val imgIcon: ImageView = itemView.findViewById<ImageView>(ViewIds.ic_image)!!

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(searchResult: SearchResultItem) {
            // Type 1 gets the location icon and 2 the text icon. Any other value, including 0 or
            // negatives, gets the date icon.
            when (searchResult.type) {
                1 -> imgIcon.setImageResource(DrawableIds.search_ic_location)
                2 -> imgIcon.setImageResource(DrawableIds.search_ic_text)
                else -> imgIcon.setImageResource(DrawableIds.search_ic_date)
            }
            tvTitle.text = searchResult.highlightTitle(
                ContextCompat.getColor(
                    itemView.context,
                    ColorResources.app_theme_color
                )
            )
            tvCount.text = searchResult.count.toString()
        }

        /**
         * absoluteAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removal is pending,
         * and that value is passed on unchanged.
         */
        override fun onClick(v: View?) {
            // A null view is ignored; otherwise the view and its adapter position go to the callback.
            v?.let { onItemClickListener.onItemClick(it, absoluteAdapterPosition) }
        }
    }
}
