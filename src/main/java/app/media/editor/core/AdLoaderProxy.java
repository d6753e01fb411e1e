package app.media.editor.core;

/** Hands out the AdLoader the app links in; found by name at run time. */
public abstract class AdLoaderProxy {
    public abstract AdLoader getAdLoader();
}
