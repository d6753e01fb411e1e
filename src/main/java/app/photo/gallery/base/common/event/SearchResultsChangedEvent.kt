package app.photo.gallery.base.common.event

/** Posted when the time or place results of the memory page have been replaced. */
class SearchResultsChangedEvent
