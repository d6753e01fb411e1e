package layer;

/** The layer of the editor's panel (held and handed out by the editor). */
public interface PanelLayer {
}
