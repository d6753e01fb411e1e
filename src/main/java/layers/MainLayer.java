package layers;

/** The editor's main panel layer: typed text goes into it. */
public interface MainLayer {
    void addText(String text);
}
