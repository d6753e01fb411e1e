package events

/**
 * Posted when the editor goes back to the home screen, so a media list leaves its detail state.
 */
class EditorGoHomeEvent
