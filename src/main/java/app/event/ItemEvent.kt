/*
 * Holds one NamedMediaItem in a plain class, so two instances compare by identity.
 */
package app.event

import app.gallery.model.NamedMediaItem

class ItemEvent(val item: NamedMediaItem)
