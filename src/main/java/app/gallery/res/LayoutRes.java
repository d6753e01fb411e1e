/*
 * Int constants for activity, fragment and view layouts. They are compile-time constants inlined
 * into callers, so changing a value needs those callers rebuilt.
 */
package app.gallery.res;

public final class LayoutRes {
	public static final int activity_lib_album = 0x7f0c002b;
	public static final int activity_home_banner = 0x7f0c0027;
	public static final int activity_home_native = 0x7f0c0028;
	public static final int fragment_lib_photos = 0x7f0c00fa;
	public static final int view_lib_media_detail_bottom_control_bar = 0x7f0c01ce;
	public static final int fragment_lib_album = 0x7f0c00f8;
	public static final int fragment_editor_three_home = 0x7f0c00f5;
	public static final int fragment_lib_media_detail = 0x7f0c00f9;
	public static final int fragment_home = 0x7f0c00f7;
}
