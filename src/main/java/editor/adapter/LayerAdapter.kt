/*
 * Binds a list of LayerItem rows into a RecyclerView. Sticker layers are shown as an image loaded
 * with Glide, and other layers as a bitmap drawn by EditorLayerView. Each holder turns eye and
 * close clicks into LayerListener calls carrying the row's current item and position, and the
 * adapter changes no state on a click. The host keeps the rows in step by calling setLayerVisible,
 * removeLayer or setLayers, each of which notifies RecyclerView so the affected rows rebind from
 * layers.
 */
package editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.editor.model.LayerItem
import app.layers.StickerLayer
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds
import com.fenvaro.lib.photos.editor.widget.EditorLayerView

/**
 * The list given here is kept by reference and not copied, so removeLayer later mutates this same
 * list in place.
 */
class LayerAdapter(var context: Context, layers: List<LayerItem<Any>>) :
    RecyclerView.Adapter<LayerAdapter.LayerHolder>() {

    var layers: List<LayerItem<Any>> = layers
        private set
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Stays null until setListener is called, and the safe calls in the holder drop any click that
     * arrives before then.
     */
    private var listener: LayerListener? = null

    /**
     * Implemented by the host to act on the row buttons; positions are adapter positions at the
     * moment of the click.
     */
    interface LayerListener {
        fun onEyeClick(visible: Boolean, layerItem: LayerItem<Any>, position: Int)

        fun onCloseClick(layerItem: LayerItem<Any>, position: Int)
    }

    override fun onBindViewHolder(holder: LayerHolder, position: Int) {
        val item = layers[position]
        // Holders are recycled, so each branch sets the visibility of both iconView and layerView
        // instead of relying on the inflated defaults.
        if (item.effect is StickerLayer) {
            // centerCrop fills the icon's bounds and crops the sticker content to fit.
            Glide.with(context).load(item.content).centerCrop().into(holder.iconView)
            holder.iconView.visibility = View.VISIBLE
            holder.layerView.visibility = View.INVISIBLE
        } else {
            holder.iconView.scaleType = ImageView.ScaleType.FIT_CENTER
            holder.layerView.setBitmap(item.bitmap, item.effect)
            holder.iconView.visibility = View.GONE
            holder.layerView.visibility = View.VISIBLE
        }

        // The eye's selected state follows enabled, so rebinding after setLayerVisible updates
        // the icon.
        holder.eyeButton.isSelected = item.enabled
    }

    /**
     * The row is inflated with the parent but not attached to it, so it receives the
     * RecyclerView's layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayerHolder {
        val view = layoutInflater.inflate(EditorLayoutIds.editor_adapter_layer, parent, false)
        return LayerHolder(view);
    }

    /**
     * Casts layers to MutableList, so the list given to the constructor or to setLayers must be
     * mutable at runtime, and position must lie in 0 until size. An empty list returns without any
     * change.
     */
    fun removeLayer(position: Int) {
        if (layers.size > 0) {
            (layers as MutableList<LayerItem<Any>>).removeAt(position)
            notifyItemRemoved(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the list reference and redraws every row; removeLayer will later mutate this new
     * list.
     */
    fun setLayers(layers: List<LayerItem<Any>>) {
        this.layers = layers
        notifyDataSetChanged()
    }

    /**
     * Mutates the item in place. The payload passed here is not read by the two-argument
     * onBindViewHolder, so the whole row is rebound, including its Glide load or bitmap.
     */
    fun setLayerVisible(position: Int, visible: Boolean) {
        layers[position].enabled = visible
        notifyItemChanged(position, EditorResourceIds.editor_adapter_layer_eye)
    }

    override fun getItemCount(): Int {
        return layers.size
    }

    fun setListener(listener: LayerListener) {
        this.listener = listener
    }

    inner class LayerHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val iconView: AppCompatImageView =
            itemView.findViewById(EditorResourceIds.editor_adapter_layer_icon)!!
        val closeButton: AppCompatImageView =
            itemView.findViewById(EditorResourceIds.editor_adapter_layer_close)!!
        val eyeButton: AppCompatImageView =
            itemView.findViewById(EditorResourceIds.editor_adapter_layer_eye)!!
        val dragButton: AppCompatImageView =
            itemView.findViewById(EditorResourceIds.editor_adapter_layer_drag)!!
        val layerView: EditorLayerView = itemView.findViewById(EditorResourceIds.editor_adapter_layer_view)!!


        /**
         * Listeners are set once per holder, and the row position is looked up at click time, so a
         * recycled holder reports whichever item it currently shows.
         */
        init {
            eyeButton.setOnClickListener { view -> onEyeClick(this@LayerAdapter, this, view) }
            closeButton.setOnClickListener { view -> onCloseClick(this@LayerAdapter, this, view) }

        }

        /**
         * Reports enabled as it was before the click. The adapter does not flip it, so changing
         * it is left to the listener, for example through setLayerVisible.
         */
        private fun onEyeClick(adapter: LayerAdapter, layerHolder: LayerHolder, view: View) {
            // NO_POSITION occurs while the row is being removed or before layout, and indexing
            // layers with it would throw.
            if (layerHolder.adapterPosition == RecyclerView.NO_POSITION) return
            adapter.listener?.onEyeClick(
                adapter.layers[layerHolder.adapterPosition].enabled,
                adapter.layers[layerHolder.adapterPosition],
                layerHolder.adapterPosition
            )
        }

        /**
         * Only reports the item and its position; removing the row is left to the listener, for
         * example through removeLayer.
         */
        private fun onCloseClick(adapter: LayerAdapter, layerHolder: LayerHolder, view: View) {
            if (layerHolder.adapterPosition == RecyclerView.NO_POSITION) return
            adapter.listener?.onCloseClick(
                adapter.layers[layerHolder.adapterPosition],
                layerHolder.adapterPosition
            )
        }

        override fun onClick(view: View?) {

        }


    }

}
