package event

/**
 * Posted when the detail screen is restarted, for the pages that play videos.
 */
class RestartEvent
