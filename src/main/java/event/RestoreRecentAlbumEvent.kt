package event

/**
 * Asks the picker to go back to its first album (e.g. after the album it showed went away).
 */
class RestoreRecentAlbumEvent
