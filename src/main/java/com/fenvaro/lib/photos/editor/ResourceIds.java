package com.fenvaro.lib.photos.editor;

/** Id resource ids of the editor, as names of R. */
public final class ResourceIds {
}
