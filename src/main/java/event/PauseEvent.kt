package event

/**
 * Posted when the detail screen is paused, for the pages that play videos.
 */
class PauseEvent
