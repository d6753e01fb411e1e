package com.fenvaro.lib.photos.editor;

/** Helps the editor save; while one is set, a sticker's history is not rebound. */
public interface EditorSaveHelper {
}
