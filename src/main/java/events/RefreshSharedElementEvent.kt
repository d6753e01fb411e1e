package events

/**
 * Asks the media list to put back its shared-element callback for the return transition.
 */
class RefreshSharedElementEvent
