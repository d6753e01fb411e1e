package app.editor.model;

/** A sticker template applied from the sticker panel as a whole. */
public class StickerTemplate {
}
