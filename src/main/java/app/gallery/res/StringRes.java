/*
 * Two int constants, inlined at compile time into the code that uses them.
 */
package app.gallery.res;

public final class StringRes {
	public static final int fenvaro_tab_photos = 0x7f12015b;
	public static final int fenvaro_albums = 0x7f1200a0;
}
