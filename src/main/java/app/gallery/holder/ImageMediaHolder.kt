/*
 * Concrete holder for image items; binding and click handling come from MediaViewHolder.
 */
package app.gallery.holder

import android.view.View

import app.gallery.listener.GalleryItemCallback

class ImageMediaHolder(
    itemView: View,
    mediaHoldListener: GalleryItemCallback
) : MediaViewHolder(itemView, mediaHoldListener)
