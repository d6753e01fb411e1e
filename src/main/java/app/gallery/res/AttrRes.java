/*
 * Compile-time int constants for attributes. Their values are inlined into callers, so changing
 * one means recompiling those callers.
 */
package app.gallery.res;

public final class AttrRes {
	public static final int cameraDetailPhotoIcon = 0x7f0400ac;
	public static final int homeSearchIcon = 0x7f0402b9;
	public static final int homeBackBtn = 0x7f0402b7;
	public static final int homeTitleColor = 0x7f0402ba;
	public static final int giftBadgeColor = 0x7f040299;
}
