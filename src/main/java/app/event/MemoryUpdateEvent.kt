package app.event

/**
 * Posted when the gallery's media data has been reloaded or changed.
 */
class MemoryUpdateEvent
