package editing;

/** The editor's controller of its layer list (the editor only holds and drops it). */
public interface LayerController {
}
