/*
 * Base class holding a fixed integer type, which subclasses must pair with compareTo.
 */
package kx.photo.editor.effect.models;

public abstract class TypedItem implements Comparable {
    public final int type;

    public TypedItem(int type) {
        this.type = type;
    }


    public int getType() {
        return type;
    }
}
