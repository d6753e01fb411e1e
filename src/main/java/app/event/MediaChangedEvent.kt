package app.event

/**
 * Posted when a new media file has been added (e.g. a photo taken from the picker).
 */
class MediaChangedEvent
